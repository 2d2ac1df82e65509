package com.veltatix.youbo.api.responsemodels;

import java.io.Serializable;

/**
 * One report category; key is the value sent as report_type.
 */
public class ReportTypeGson implements Serializable {

    /**
     * The code for the reporting type.
     * */
    public int key;

    /**
     * The value of the reporting type.
     * */
    public String value;
}
