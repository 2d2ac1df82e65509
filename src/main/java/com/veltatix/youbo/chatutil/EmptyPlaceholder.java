/*
 * Declares an empty class with no fields or methods.
 */
package com.veltatix.youbo.chatutil;

public class EmptyPlaceholder {
}
