/*
 * Holds one GPS report row with an employee code, a name, a time and a location, all Strings.
 */
package com.SolreLix.stc.data;

public class GPSReportPojo {
    String EmpCode;
    String EmployeeName;

    public String getEmpCode() {
        return EmpCode;
    }

    public void setEmpCode(String empCode) {
        EmpCode = empCode;
    }

    public String getEmployeeName() {
        return EmployeeName;
    }

    public void setEmployeeName(String employeeName) {
        EmployeeName = employeeName;
    }

    public String gettime() {
        return time;
    }

    /**
     * The value given to setIn1 is what gettime returns.
     */
    public void setIn1(String time) {
        this.time = time;
    }

    public String getlocation() {
        return location;
    }

    /**
     * Likewise, setOut1 fills the field that getlocation returns.
     */
    public void setOut1(String location) {
        this.location = location;
    }

    String time;
    String location;


}
