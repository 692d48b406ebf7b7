/*
 * Holds one office-time policy: its name plus late-hour, early-hour and present-duration values.
 * All four are private Strings, so any numeric meaning is left to the code that reads them.
 * Nothing here parses, bounds or compares the hours, and each getter returns null until its setter
 * runs.
 */
package com.SolreLix.stc.data;

public class OfficeTimePojo {
    private String OfficeTimePolicyName;
    private String LateHour;
    private String EarlyHour;
    private String PresentDuration;

    public String getOfficeTimePolicyName() {
        return OfficeTimePolicyName;
    }

    public void setOfficeTimePolicyName(String officeTimePolicyName) {
        OfficeTimePolicyName = officeTimePolicyName;
    }

    public String getLateHour() {
        return LateHour;
    }

    public void setLateHour(String lateHour) {
        LateHour = lateHour;
    }

    public String getEarlyHour() {
        return EarlyHour;
    }

    public void setEarlyHour(String earlyHour) {
        EarlyHour = earlyHour;
    }

    public String getPresentDuration() {
        return PresentDuration;
    }

    public void setPresentDuration(String presentDuration) {
        PresentDuration = presentDuration;
    }
}
