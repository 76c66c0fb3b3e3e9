/*
 * Holds a reflected field together with its type, a path string and a setDef flag.
 */
package com.alibaba.wireless.dcenter.dsync.invoker;

import java.lang.reflect.Field;

public class DSyncFieldInvoker {
  public Class<?> type;
  public String path;
  public Field field;
  public boolean setDef;
}
