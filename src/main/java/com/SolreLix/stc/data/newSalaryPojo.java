/*
 * Holds an employee code and name with Present, Absent, Holidays and Salary values, all stored as
 * Strings. Salary is not derived from the other counts here; each field holds only what its setter
 * received, and unset fields read as null. The class name starts with a lower-case letter, so
 * references must spell it newSalaryPojo exactly.
 */
package com.SolreLix.stc.data;

public class newSalaryPojo {
    String EmpCode;
    String EmployeeName;
    String Present;
    String Absent;
    String Holidays;
    String Salary;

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

    public String getPresent() {
        return Present;
    }

    public void setPresent(String present) {
        Present = present;
    }

    public String getAbsent() {
        return Absent;
    }

    public void setAbsent(String absent) {
        Absent = absent;
    }

    public String getHolidays() {
        return Holidays;
    }

    public void setHolidays(String holidays) {
        Holidays = holidays;
    }

    public String getSalary() {
        return Salary;
    }

    public void setSalary(String salary) {
        Salary = salary;
    }
}
