package com.sydanex;

/**
 * Permission name strings; each one contains the application id com.sydanex.
 */
public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE="com.sydanex.permission.MIPUSH_RECEIVE";

    public static final String C2D_MESSAGE="com.sydanex.permission.C2D_MESSAGE";

    public static final String MESSAGE="com.sydanex.push.permission.MESSAGE";

    public static final String sydanex="getui.permission.GetuiService.com.sydanex";
  }
}
