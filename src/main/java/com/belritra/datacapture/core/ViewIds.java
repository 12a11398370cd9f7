/*
 * Holds four integer view identifiers as static final constants, which Java inlines at each use
 * site.
 */
package com.belritra.datacapture.core;

public abstract class ViewIds {
  public static final int fourthViewId = 2131362891;
  public static final int firstViewId = 2131362493;
  public static final int secondViewId = 2131362745;
  public static final int thirdViewId = 2131362757;
}
