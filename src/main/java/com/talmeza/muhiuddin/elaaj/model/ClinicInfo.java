/*
 * Holds one clinic listing as plain data: name and nameurdu, clinic name, sp and spurdu, treatment
 * type, timings, closing days and other days' timing, area, address, coordinates, contact, type
 * and gender. Values go in only through the sixteen-argument constructor and come out only through
 * getters. There are no setters, so an instance cannot change after it is built. The no-argument
 * constructor leaves every field null, so any getter may return null.
 */
package com.talmeza.muhiuddin.elaaj.model;

public class ClinicInfo {
    private String name;
    private String nameurdu;
    private String clinicname;
    private String sp;
    private String spurdu;
    private String treatementtype;
    private String timings;
    private String area;
    private String address;
    /**
     * Boxed so that a missing coordinate stays null; unboxing a null one into a double throws
     * NullPointerException, so callers check before doing arithmetic.
     */
    private Double latitude;
    private Double longitude;
    private String contact;
    private String type;
    private String gender;
    private String closingdays;
    private String otherdaystiming;

    public ClinicInfo() {
    }

    /**
     * Parameters come in a different order from the fields, mostly alphabetical with contact after
     * nameurdu. All but latitude and longitude are Strings, so swapping two text arguments still
     * compiles and stores the values in the wrong fields.
     */
    public ClinicInfo(String address, String area, String clinicname, String closingdays, String gender, Double latitude, Double longitude, String name, String nameurdu, String contact, String otherdaystiming, String sp, String spurdu, String timings, String treatementtype, String type) {
        this.name = name;
        this.nameurdu = nameurdu;
        this.clinicname = clinicname;
        this.sp = sp;
        this.spurdu = spurdu;
        this.treatementtype = treatementtype;
        this.timings = timings;
        this.area = area;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.contact = contact;
        this.type = type;
        this.gender = gender;
        this.closingdays = closingdays;
        this.otherdaystiming = otherdaystiming;
    }

    public String getAddress() {
        return address;
    }

    public String getArea() {
        return area;
    }

    public String getClinicname() {
        return clinicname;
    }

    public String getClosingdays() {
        return closingdays;
    }

    public String getContact() {
        return contact;
    }

    public String getGender() {
        return gender;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getNameurdu() {
        return nameurdu;
    }

    public String getOtherdaystiming() {
        return otherdaystiming;
    }

    public String getSp() {
        return sp;
    }

    public String getSpurdu() {
        return spurdu;
    }

    public String getTimings() {
        return timings;
    }

    public String getTreatementtype() {
        return treatementtype;
    }

    public String getType() {
        return type;
    }
}
