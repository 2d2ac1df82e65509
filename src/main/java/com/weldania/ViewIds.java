/*
 * Re-exports an app resource id as a constant for code in this package.
 */
package com.weldania;

/**
 * View ids of the app used by the chat library (R.id values, see res/values/ids.xml).
 */
public final class ViewIds {
    public static final int item_click_support = R.id.item_click_support;

    private ViewIds() {
    }
}
