/*
 * Hook that receives template text after placeholder substitution and returns the text to use
 * instead.
 */
package com.alibaba.wireless.v5.roc.modal;

public interface IWXTemplateBindListener {
  public String onWXTemplateBind(String originalJson);
}
