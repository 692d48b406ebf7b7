/*
 * Pairs a card number with a punch date-time, both kept as unparsed Strings that a caller sets and
 * later reads back.
 */
package com.SolreLix.stc.data;

public class AttendancePojo {
    String Cardno;
    String PunchDateTime;

    public String getPunchDateTime() {
        return PunchDateTime;
    }

    public void setPunchDateTime(String punchDateTime) {
        PunchDateTime = punchDateTime;
    }

    public String getCardno() {
        return Cardno;
    }

    public void setCardno(String cardno) {
        Cardno = cardno;
    }



}
