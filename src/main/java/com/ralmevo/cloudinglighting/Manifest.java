/*
 * Exposes the app's custom JPush message permission name as a string constant.
 */
package com.ralmevo.cloudinglighting;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.ralmevo.cloudinglighting.permission.JPUSH_MESSAGE";
  }
}
