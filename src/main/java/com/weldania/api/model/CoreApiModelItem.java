/*
 * Public fields only, with no checks; dt_modified stays a string, while the table's
 * dt_last_modified is a long.
 */
package com.weldania.api.model;

/**
 * One endpoint of the getSettings table: its GUID, URL and the token audience it needs.
 */
public class CoreApiModelItem {
    public String id;
    public String name;
    public boolean is_secured;
    public String value;
    public String aud_id;
    public String dt_modified;
}
