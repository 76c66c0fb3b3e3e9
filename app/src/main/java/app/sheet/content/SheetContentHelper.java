/*
 * Static helpers around a native sheet content event handler: one takes an event code and a
 * payload, and two factories build an adapter or a content view. Both factories return null here,
 * so callers must cope with null.
 */
package app.sheet.content;

import android.view.View;

import com.alibaba.wireless.bottomsheet.adapter.ISheetContentAdapter;
import com.alibaba.wireless.bottomsheet.container.NativeSheetContent;

public final class SheetContentHelper {

    public static void dispatchEvent(NativeSheetContent.IContentEventHandler sheetContent, int event, Object data) {
    }

    public static ISheetContentAdapter createAdapter(NativeSheetContent.IContentEventHandler eventMgr,
                                                     String pageName,
                                                     NativeSheetContent.IContentEventHandler activityMgr) {
        return null;
    }

    public static View createContentView(NativeSheetContent.IContentEventHandler currentContentEventHandler) {
        return null;
    }
}
