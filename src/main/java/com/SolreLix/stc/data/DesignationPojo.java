/*
 * Wraps a single designation name, stored in Desig_Name and reached through getDesName and
 * setDesName.
 */
package com.SolreLix.stc.data;

public class DesignationPojo {
    private String Desig_Name;

    public String getDesName() {
        return Desig_Name;
    }

    public void setDesName(String desName) {
        Desig_Name = desName;
    }
}
