/*
 * Exposes one custom permission name as a constant for Java code.
 */
package com.norvatra.star;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.norvatra.star.permission.JPUSH_MESSAGE";
  }
}
