/*
 * Static helper whose default getDocumentElement simply delegates to the given document's own
 * getDocumentElement.
 */
package com.taobao.tixel.dom.v1;

import com.taobao.tixel.dom.Element;

public final class TixelDocument$_CC {
  public TixelDocument$_CC() {
  }

  public static Element $default$getDocumentElement(TixelDocument document) {
    return document.getDocumentElement();
  }
}
