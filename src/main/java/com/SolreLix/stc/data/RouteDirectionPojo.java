/*
 * Holds a date, a time, an employee code and name, and a latitude/longitude pair, all as Strings
 * with one getter and setter each. Coordinates are neither parsed nor range-checked here.
 */
package com.SolreLix.stc.data;

public class RouteDirectionPojo {
    /**
     * Fields have package access, so classes in the same package can read them without the
     * getters.
     */
    String Date;
    String EmpCode;
    String EmpName;
    String Latitude;
    String Longitude;
    String Time;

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
}
