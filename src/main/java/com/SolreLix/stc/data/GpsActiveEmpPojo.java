/*
 * Holds an employee code, a name and a GPS-active value, each a String with a getter and setter.
 */
package com.SolreLix.stc.data;

public class GpsActiveEmpPojo {
    String Empcode;
    String GpsActive;

    public String getEmpcode() {
        return Empcode;
    }

    public void setEmpcode(String empcode) {
        Empcode = empcode;
    }

    /**
     * EmpName is declared at the bottom of the class, and field order has no effect on these
     * accessors.
     */
    public String getEmpName() {
        return EmpName;
    }

    public void setEmpName(String empName) {
        EmpName = empName;
    }

    public String getGpsActive() {
        return GpsActive;
    }

    public void setGpsActive(String gpsActive) {
        GpsActive = gpsActive;
    }



    String EmpName;
}
