/*
 * Holds no state or behaviour, and only package code can construct it.
 */
package com.weldania.service;

public class ServiceHelper {

    ServiceHelper() {

    }
}
