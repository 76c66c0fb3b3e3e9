/*
 * Carries a source, a numeric code, error text and an error code, and an untyped payload in public
 * mutable fields.
 */
package com.alibaba.wireless.model;

public class Response {
  public String source;
  public int    code;
  public String errMsg;
  public String errCode;
  /**
   * Typed as Object, so readers must cast it to the type they expect.
   */
  public Object data;
}
