/*
 * Carries one report as four strings, recordDetail, report, more and contact, set only through the
 * constructor and read through getters; the empty constructor leaves all four null.
 */
package com.talmeza.muhiuddin.elaaj.model;

public class ReportDetails {
    private String recordDetail;
    private String report;
    private String more;
    private String contact;

    public ReportDetails() {
    }

    public ReportDetails(String recordDetail, String report, String more, String contact) {
        this.recordDetail = recordDetail;
        this.report = report;
        this.more = more;
        this.contact = contact;
    }

    public String getContact() {
        return contact;
    }

    public String getMore() {
        return more;
    }

    public String getRecordDetail() {
        return recordDetail;
    }

    public String getReport() {
        return report;
    }
}
