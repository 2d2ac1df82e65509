/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.weldania.data;

public class ChatDataReserveTwo
{
}
