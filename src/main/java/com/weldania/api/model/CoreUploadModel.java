/*
 * A single public field with no logic; it is null until set.
 */
package com.weldania.api.model;

/**
 * Upload reply: where the stored file can be fetched.
 */
public class CoreUploadModel {
    public String file_url;
}
