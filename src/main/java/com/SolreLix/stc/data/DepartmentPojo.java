/*
 * Wraps a single department name, held in Dept_Name and reached through getDepartmentName and
 * setDepartmentName.
 */
package com.SolreLix.stc.data;

public class DepartmentPojo {
    private String Dept_Name;

    public String getDepartmentName() {
        return Dept_Name;
    }

    public void setDepartmentName(String departmentName) {
        Dept_Name = departmentName;
    }
}
