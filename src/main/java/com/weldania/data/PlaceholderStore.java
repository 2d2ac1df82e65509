/*
 * An empty class; CacheManager constructs one instance and keeps no reference.
 */
package com.weldania.data;

public class PlaceholderStore {

}
