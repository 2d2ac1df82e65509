/*
 * Declares no fields, constructors or methods of its own.
 */
package com.weldania.service;

public class ServiceMarker {
}
