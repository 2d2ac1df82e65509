/*
 * Two public fields with no logic; readers compare code with 200.
 */
package com.weldania.api.model;

/**
 * The "status" part of every reply envelope; code 200 means success.
 */
public class ResponseStatusModel {
    public int code;
    public String message;
}
