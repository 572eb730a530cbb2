/*
 * Exposes a single permission-name string constant for other code to reference.
 */
package com.ixdavia.jsb;

public final class Manifest {
  public static final class permission {
    public static final String jsb="getui.permission.GetuiService.com.ixdavia.jsb";
  }
}
