/*
 * Integer ids for string-array resources; ChatApplication passes default_status_values and
 * default_busy_status_values to getStringArray when it seeds the status lists.
 */
package com.weldania;

public final class ArrayIds {
  public static final int array_broadcast_user_menu = 2130903040;
  public static final int array_gallery_selection = 2130903041;
  public static final int array_group_admin_user_menu = 2130903042;
  public static final int array_group_user_menu = 2130903043;
  public static final int array_group_user_menu_noremove = 2130903044;
  public static final int array_invite_contact = 2130903045;
  public static final int array_notification_type = 2130903046;
  /**
   * These two are blank finals, so they are not compile-time constants and get their values once,
   * in the static block below.
   */
  public static final int default_busy_status_values;
  public static final int default_status_values;

  static {
    default_busy_status_values = 2130903050;
    default_status_values = 2130903051;
  }
}
