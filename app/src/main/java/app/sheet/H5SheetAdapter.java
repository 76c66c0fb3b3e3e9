/*
 * Bottom-sheet adapter that produces web content only for the content type h5. onCreate first asks
 * a private hook, which yields content only through an installed ISurgeon dispatcher. It then
 * falls back to the type check and returns null for every other type, unlike DefaultSheetAdapter,
 * which always falls back to web content.
 */
package app.sheet;

import android.app.Activity;
import android.os.Handler;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.bottomsheet.adapter.ISheetContentAdapter;
import com.alibaba.wireless.bottomsheet.container.ISheetContent;
import com.alibaba.wireless.bottomsheet.core.SheetConfig;

import app.sheet.content.WebSheetContent;

public final class H5SheetAdapter implements ISheetContentAdapter {
    private static transient ISurgeon $surgeonFlag;

    @Override // com.alibaba.wireless.bottomsheet.adapter.ISheetContentAdapter
    public final ISheetContent onCreate(Activity activity, SheetConfig sheetConfig, Handler handler) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (ISheetContent) iSurgeon.surgeon$dispatch("1", new Object[]{this, activity, sheetConfig, handler});
        }
        ISheetContent onCreateContent = onCreateContent(activity, sheetConfig, handler);
        if (onCreateContent != null) {
            return onCreateContent;
        }
        // The literal is the receiver, so a null content type just fails the match.
        if ("h5".equals(sheetConfig.getContentType())) {
            return new WebSheetContent(sheetConfig.getContentUrl(), handler, sheetConfig);
        }
        return null;
    }

    private ISheetContent onCreateContent(Activity activity, SheetConfig sheetConfig, Handler handler) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (ISheetContent) iSurgeon.surgeon$dispatch("2", new Object[]{this, activity, sheetConfig, handler});
        }
        // Without a dispatcher supporting key 2 this hook yields null, so onCreate goes on to the
        // type check.
        return null;
    }
}
