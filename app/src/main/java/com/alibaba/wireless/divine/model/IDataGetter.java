/*
 * Single-method interface yielding a String, which DPath.d accepts in place of a plain diagnostic
 * string.
 */
package com.alibaba.wireless.divine.model;

public interface IDataGetter {

  String getData();
}
