/*
 * Declares one binding property id, _all, with value 0.
 */
package net.melrorix.shlapp;

public class BR {
  public static final int _all = 0;
}
