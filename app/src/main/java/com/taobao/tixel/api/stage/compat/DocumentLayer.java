/*
 * Layer backed by a document, with per-clip change notification.
 */
package com.taobao.tixel.api.stage.compat;

import com.taobao.tixel.dom.Document;

public interface DocumentLayer extends Layer {
    void notifyContentChanged(int clip);

    Document getDocument();
}
