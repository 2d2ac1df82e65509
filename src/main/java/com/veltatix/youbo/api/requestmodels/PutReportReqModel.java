/*
 * Carries one report: a report type code, a description, a target id and a target type code.
 */
package com.veltatix.youbo.api.requestmodels;

public class PutReportReqModel {
    public int report_type;
    public String description;
    public String target_id;
    public int target_type;
}
