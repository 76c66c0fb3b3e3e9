// Stand-in for the Taopai short-video SDK class com.taobao.taopai.stage.AbstractExtension: the base of the tree's compositor
// extensions (surface, texture, bitmap, vision, exporter outputs). A compositor makes each from its ExtensionHost, hands it
// out by class through getExtension, and calls its lifecycle hooks: onCreate when realized, onFrameEnter/onFrameExit around
// each frame, onDestroy when unrealized, release when it is closed. Each hook does nothing here; an extension overrides the
// ones it needs. It is the tree's extensions' base and names the tree's stage package, so it sits beside them here rather
// than in stubs/.
package com.taobao.taopai.stage;

import com.taobao.tixel.api.stage.Extension;

public abstract class AbstractExtension implements Extension {
    protected AbstractExtension() {
    }

    /** The compositor's rendering context is ready. */
    protected void onCreate() {
    }

    /** The compositor's rendering context is going away. */
    protected void onDestroy() {
    }

    /** A frame is about to be drawn. */
    protected void onFrameEnter() {
    }

    /** A frame has been drawn. */
    protected void onFrameExit() {
    }

    /** The compositor is closed: let go of what the extension holds. */
    protected void release() {
    }
}
