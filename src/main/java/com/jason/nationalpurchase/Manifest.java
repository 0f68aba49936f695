/*
 * Holds the app's custom JPUSH_MESSAGE permission name as a string constant.
 */
package com.jason.nationalpurchase;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.jason.nationalpurchase.permission.JPUSH_MESSAGE";
  }
}
