/*
 * Plain holder for a reflected method, its target string, and its parameter annotations and
 * generic parameter types.
 */
package com.alibaba.wireless.dcenter.dsync.invoker;

import com.alibaba.wireless.dcenter.dsync.anno.DSyncAnno;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

public class DSyncMethodInvoker {
  public Method method;
  public String target;
  /**
   * Starts false until a caller sets it.
   */
  public boolean once = false;
  public DSyncAnno[] paramAnnos;
  public Type[] paramTypes;
}
