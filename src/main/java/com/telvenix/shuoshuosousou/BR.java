/*
 * Data-binding id table; only _all, with value 0, is defined.
 */
package com.telvenix.shuoshuosousou;

/**
 * DataBinding的实体映射对象
 */
public class BR {
  public static final int _all = 0;
}
