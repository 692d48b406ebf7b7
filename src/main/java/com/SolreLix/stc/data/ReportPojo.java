/*
 * Carries one report row: employee code and name, in1, Out1, Status and HoursWorks, each a String
 * set and read through its own accessor pair.
 */
package com.SolreLix.stc.data;

public class ReportPojo {
    String EmpCode;
    String EmployeeName;
    String in1;
    String Out1;
    String Status;
    String HoursWorks;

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

    /**
     * in1 and Out1 are held as text, and HoursWorks is not derived from them here; it holds only
     * what its setter was given.
     */
    public String getIn1() {
        return in1;
    }

    public void setIn1(String in1) {
        this.in1 = in1;
    }

    public String getOut1() {
        return Out1;
    }

    public void setOut1(String out1) {
        Out1 = out1;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getHoursWorks() {
        return HoursWorks;
    }

    public void setHoursWorks(String hoursWorks) {
        HoursWorks = hoursWorks;
    }
}
