package com.test.myapplication;

/**
 * A generated class to help resolve the names of fields for data binding as direct references.
 */
public class BR {
  /**
   * Id 0 is the data binding id for every bindable property.
   */
  public static final int _all = 0;
}
