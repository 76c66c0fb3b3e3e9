/*
 * Callbacks a composition host exposes: font registration, per-layer change notices, setting the
 * configured composition, and document access.
 */
package com.taobao.tixel.api.stage.compat;

import com.taobao.tixel.api.font.FontRegistrar;
import com.taobao.tixel.dom.Document;

public interface CompositionClient {
    public FontRegistrar getFontRegistrar();

    public void notifyContentChanged(int layer);

    public void setComposition(ConfiguredComposition composition);

    public Document getDocument();
}
