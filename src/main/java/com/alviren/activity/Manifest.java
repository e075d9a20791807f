/*
 * Holds one permission name constant in a nested permission class.
 */
package com.alviren.activity;

public final class Manifest {
  public static final class permission {
    public static final String activity = "getui.permission.GetuiService.com.hyjs.activity";
  }
}
