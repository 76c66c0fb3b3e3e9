/*
 * Chooses the content shown in a bottom sheet from its SheetConfig. onCreate first asks the
 * createCustomContent hook. If that yields null, it builds Weex 2 content when the content type is
 * exactly weex2.0 and web content for any other type, in both cases from the config's content URL.
 * Either method may instead be answered by an installed ISurgeon dispatcher under its own key.
 */
package app.sheet;

import android.app.Activity;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.bottomsheet.adapter.ISheetContentAdapter;
import com.alibaba.wireless.bottomsheet.container.ISheetContent;
import com.alibaba.wireless.bottomsheet.container.Weex2SheetContent;
import com.alibaba.wireless.bottomsheet.core.SheetConfig;

import app.sheet.content.WebSheetContent;

public class DefaultSheetAdapter implements ISheetContentAdapter {
    private static transient ISurgeon $surgeonFlag;

    @Nullable
    public ISheetContent createCustomContent(Activity activity, SheetConfig sheetConfig, Handler handler) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (ISheetContent) iSurgeon.surgeon$dispatch("2", new Object[]{this, activity, sheetConfig, handler});
        }
        return null;
    }

    @Override // com.alibaba.wireless.bottomsheet.adapter.ISheetContentAdapter
    @Nullable
    public ISheetContent onCreate(Activity activity, SheetConfig sheetConfig, Handler handler) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (ISheetContent) iSurgeon.surgeon$dispatch("1", new Object[]{this, activity, sheetConfig, handler});
        }
        ISheetContent createCustomContent = createCustomContent(activity, sheetConfig, handler);
        if (createCustomContent != null) {
            return createCustomContent;
        }
        // With the literal as the receiver, a null content type simply fails the match.
        if ("weex2.0".equals(sheetConfig.getContentType())) {
            return new Weex2SheetContent(sheetConfig.getContentUrl(), handler, sheetConfig);
        }
        // Every other content type, null included, gets web content, so this path never returns
        // null.
        return new WebSheetContent(sheetConfig.getContentUrl(), handler, sheetConfig);
    }
}
