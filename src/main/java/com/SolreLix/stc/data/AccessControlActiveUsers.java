/*
 * Holds one access-control user record as eleven String values, all set together by the
 * constructor and read back through getters, with no setters. No value is parsed, checked or
 * converted, so dates, flags and zone codes keep whatever text the caller passed, null included.
 */
package com.SolreLix.stc.data;

public class AccessControlActiveUsers {
    /**
     * Fields have package access, so other classes in com.SolreLix.stc.data can still reassign
     * them after construction even though this class offers no setters.
     */
    String EmpName;
    String empid;
    String CardNo;
    String EmpCode;
    String Validitystart;
    String Validityend;
    String WeekTimeZone;
    String WeekTimeZone1;
    String weektimeZone2;
    String weektimeZone3;
    String ActiveFlag;

    /**
     * Arguments map to fields by position, and four week-time-zone strings sit next to each other,
     * so swapping two of them still compiles and goes unnoticed.
     */
    public AccessControlActiveUsers(String empName, String empid, String cardNo, String empCode, String validitystart, String validityend, String weekTimeZone, String weekTimeZone1, String weektimeZone2, String weektimeZone3, String activeFlag) {
        EmpName = empName;
        this.empid = empid;
        CardNo = cardNo;
        EmpCode = empCode;
        Validitystart = validitystart;
        Validityend = validityend;
        WeekTimeZone = weekTimeZone;
        WeekTimeZone1 = weekTimeZone1;
        this.weektimeZone2 = weektimeZone2;
        this.weektimeZone3 = weektimeZone3;
        ActiveFlag = activeFlag;
    }

    public String getEmpName() {
        return EmpName;
    }

    public String getEmpid() {
        return empid;
    }

    public String getCardNo() {
        return CardNo;
    }

    public String getEmpCode() {
        return EmpCode;
    }

    public String getValiditystart() {
        return Validitystart;
    }

    public String getValidityend() {
        return Validityend;
    }

    public String getWeekTimeZone() {
        return WeekTimeZone;
    }

    public String getWeekTimeZone1() {
        return WeekTimeZone1;
    }

    public String getWeektimeZone2() {
        return weektimeZone2;
    }

    public String getWeektimeZone3() {
        return weektimeZone3;
    }

    public String getActiveFlag() {
        return ActiveFlag;
    }
}
