/*
 * Supplies the splash view for a Weex sheet page: a container that fills its parent and is painted
 * white unless the sheet url's query sets wx_opaque to "0". The transition step runs the given
 * runnable at once.
 */
package app.sheet.content;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.bottomsheet.container.Weex2SheetContent;
import com.taobao.android.weex_framework.ui.ISplashView;

/**
 * WeexPage的自定义开屏view
 */
public final class WeexSplashView implements ISplashView {

    private static transient ISurgeon $surgeonFlag;

    public final Weex2SheetContent sheetContent;

    public WeexSplashView(Weex2SheetContent sheetContent) {
        this.sheetContent = sheetContent;
    }

    @Override
    public View createSplashView(@NonNull Context context, @Nullable Bundle bundle) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (View) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, context, bundle});
        }
        // Uri.parse needs a non-null sheetContent.url.
        Uri uri = Uri.parse(sheetContent.url);
        FrameLayout container = new FrameLayout(context);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));//匹配两个属性

        String opaque = uri.getQueryParameter("wx_opaque");
        // A missing parameter yields null, which is not "0", so it also gets white; only
        // wx_opaque=0 leaves the container without a background, letting what lies beneath show.
        if (!"0".equals(opaque)) {
            container.setBackgroundColor(Color.WHITE);
        }

        return container;
    }

    @Override
    public void transitionToFlutter(@NonNull Runnable runnable) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, runnable});
            return;
        }
        runnable.run();
    }
}
