/*
 * Describes one employee's reported position: code, name, latitude, longitude, date, time and a
 * location text, each set and read through its own accessor pair. Every value, coordinates
 * included, is a String, so nothing here parses or range-checks them, and a caller needing
 * arithmetic must convert them itself.
 */
package com.SolreLix.stc.data;

public class CurrentLocUserPojo {
    String EmpCode;
    String EmpName;
    String Latitude;
    String Longitude;
    String Date;
    String Time;
    String Location;

    public String getEmpCode() {
        return EmpCode;
    }

    public void setEmpCode(String empCode) {
        EmpCode = empCode;
    }

    public String getEmpName() {
        return EmpName;
    }

    public void setEmpName(String empName) {
        EmpName = empName;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }
}
