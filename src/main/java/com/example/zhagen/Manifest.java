/*
 * Declares the app's custom permission name as a string constant.
 */
package com.example.zhagen;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.example.zhagen.permission.JPUSH_MESSAGE";
  }
}
