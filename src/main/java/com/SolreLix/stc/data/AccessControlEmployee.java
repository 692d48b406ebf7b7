/*
 * Carries one employee's access-control settings as ten Strings fixed by a single constructor and
 * exposed only through getters. Values pass through unchanged, so a null or blank argument comes
 * back as is.
 */
package com.SolreLix.stc.data;

public class AccessControlEmployee {
    /**
     * Package access lets other classes in the same package overwrite these fields directly after
     * construction.
     */
    String EmpName;
    String Validitystart;
    String Validityend;
    String WeekTimeZone;
    String weektimeZone2;
    String weektimeZone3;
    String weektimeZone4;
    String Cardno;
    String ActiveFlag;
    String EmpId;

    /**
     * Parameter order differs from AccessControlActiveUsers: here the card number, active flag and
     * id come after the time zones, so code building both kinds of record cannot reuse one
     * argument order.
     */
    public AccessControlEmployee(String empName, String validitystart, String validityend, String weekTimeZone, String weektimeZone2, String weektimeZone3, String weektimeZone4, String cardno, String activeFlag, String empId) {
        EmpName = empName;
        Validitystart = validitystart;
        Validityend = validityend;
        WeekTimeZone = weekTimeZone;
        this.weektimeZone2 = weektimeZone2;
        this.weektimeZone3 = weektimeZone3;
        this.weektimeZone4 = weektimeZone4;
        Cardno = cardno;
        ActiveFlag = activeFlag;
        EmpId = empId;
    }

    public String getEmpName() {
        return EmpName;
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

    public String getWeektimeZone2() {
        return weektimeZone2;
    }

    public String getWeektimeZone3() {
        return weektimeZone3;
    }

    public String getWeektimeZone4() {
        return weektimeZone4;
    }

    public String getCardno() {
        return Cardno;
    }

    public String getActiveFlag() {
        return ActiveFlag;
    }

    public String getEmpId() {
        return EmpId;
    }
}
