/*
 * Exposes one permission name as a string constant inside a nested permission class.
 */
package com.lantenor.shamoil.textstylerkeyboard;

public final class Manifest {
  public final static class permission {
    public final static String C2D_MESSAGE = "com.lantenor.shamoil.textstylerkeyboard.permission.C2D_MESSAGE";
  }
}
