/*
 * Describes a shift by code, start time and end time, all private Strings; start and end are never
 * compared, so any pair is stored as given.
 */
package com.SolreLix.stc.data;

public class ShiftPojo {
    private String ShiftCode,StartTime,EndTime;

    public String getShiftCode() {
        return ShiftCode;
    }

    public void setShiftCode(String shiftCode) {
        ShiftCode = shiftCode;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }
}
