/*
 * greenDAO entity for the CALL_LOGS table, holding only the nullable row id.
 */
package com.weldania.model;

/**
 * Entity mapped to table "CALL_LOGS".
 */
public class CallLogs {

    private Long id;

    public CallLogs() {
    }

    public CallLogs(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
