/*
 * Pairs a holiday name with its date, both kept as Strings, so the date is stored as text and is
 * not checked or parsed here.
 */
package com.SolreLix.stc.data;

public class HolidayPojo {
    String HolidayName;
    String HolidayDate;

    public String getHolidayName() {
        return HolidayName;
    }

    public void setHolidayName(String holidayName) {
        HolidayName = holidayName;
    }

    public String getHolidayDate() {
        return HolidayDate;
    }

    public void setHolidayDate(String holidayDate) {
        HolidayDate = holidayDate;
    }
}
