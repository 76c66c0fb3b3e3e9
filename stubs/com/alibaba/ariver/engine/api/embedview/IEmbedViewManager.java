// Stand-in for the mini-app container SDK (ariver/triver) embed view manager of a page: makes the native views that a page embeds and finds
// them by id; the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.engine.api.embedview;

public interface IEmbedViewManager {
    /** The embedded view of the id, or null. */
    IEmbedView findViewById(String id);

    /** Makes the embedded view of the type under the id; null when no view of that type is known. */
    IEmbedView createView(String id, String type);

    /** Every embedded view of the page. */
    java.util.Collection<IEmbedView> findAllEmbedView();
}
