/*
 * Abstract class whose public int constructor ignores its argument and delegates to the private
 * no-argument one.
 */
package com.belritra.datacapture.core;

public abstract class AbstractUtility {
  public AbstractUtility(int i) {
    this();
  }
  
  private AbstractUtility() {
  }
}
