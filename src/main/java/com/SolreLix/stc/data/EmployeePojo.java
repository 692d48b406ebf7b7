/*
 * Mutable holder for an employee's name, card number and code; all three are private Strings that
 * stay null until their setters run and are returned unchanged.
 */
package com.SolreLix.stc.data;

public class EmployeePojo {
    private String EmpName,CardNo,EmpCode;

    public String getEmpName() {
        return EmpName;
    }

    public void setEmpName(String empName) {
        EmpName = empName;
    }

    public String getCardNo() {
        return CardNo;
    }

    public void setCardNo(String cardNo) {
        CardNo = cardNo;
    }

    public String getEmpCode() {
        return EmpCode;
    }

    public void setEmpCode(String empCode) {
        EmpCode = empCode;
    }
}
