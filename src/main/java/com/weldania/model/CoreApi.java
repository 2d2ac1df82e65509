/*
 * greenDAO entity for the CORE_API table. Its text id is the primary key and must be set before
 * insert. isSecured is a primitive, so it is always stored as 0 or 1, while the other fields are
 * nullable text. The fields map to columns in the order ID, NAME, IS_SECURED, VALUE, AUD_ID,
 * DT_MODIFIED, which CoreApiDao relies on.
 */
package com.weldania.model;

/**
 * Entity mapped to table "CORE_API": one server endpoint, keyed by its GUID.
 */
public class CoreApi {

    /**
     * Text primary key; never assigned by the database.
     */
    private String id;
    private String name;
    /**
     * Primitive, so a new CoreApi() starts as false and the column is never NULL.
     */
    private boolean isSecured;
    private String value;
    private String audId;
    /**
     * Kept as text; nothing here parses it.
     */
    private String dtModified;

    public CoreApi() {
    }

    public CoreApi(String id, String name, boolean isSecured, String value, String audId, String dtModified) {
        this.id = id;
        this.name = name;
        this.isSecured = isSecured;
        this.value = value;
        this.audId = audId;
        this.dtModified = dtModified;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getIsSecured() {
        return isSecured;
    }

    public void setIsSecured(boolean isSecured) {
        this.isSecured = isSecured;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getAudId() {
        return audId;
    }

    public void setAudId(String audId) {
        this.audId = audId;
    }

    public String getDtModified() {
        return dtModified;
    }

    public void setDtModified(String dtModified) {
        this.dtModified = dtModified;
    }

}
