/*
 * Media browser interceptor that ignores the incoming Uri. It opens the browser in "direct" mode
 * for images, with original, edit, ensure and preview support all switched off, and then hands off
 * to the interface's default navigation.
 */
package app.mediabrowser2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mediabrowser.bean.MediaBrowserParams;
import com.alibaba.wireless.mediabrowser.interceptor.InterceptorDispatcher;

import org.jetbrains.annotations.Nullable;

public final class ImageDirectInterceptor implements InterceptorDispatcher {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void execute(@Nullable Context context, @Nullable Uri originalUri, @Nullable Intent intent) {

        // When the ISurgeon flag supports id "1", the whole call goes to surgeon$dispatch with
        // this and every argument, and nothing below runs; navTo checks id "2" in the same way.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, context, originalUri, intent});
            return;
        }

        MediaBrowserParams params = new MediaBrowserParams();
        params.setSupportOriginal(false);
        params.setSupportEdit(false);
        params.setSupportEnsure(false);
        params.setSupportPreview(false);
        params.mediaType = "image";
        params.setBrowserMode("direct");
        // The incoming intent reaches navTo unchanged; only the params are built here.
        this.navTo(context, params, intent);
    }

    @Override
    public void navTo(@Nullable Context context, @Nullable MediaBrowserParams params, @Nullable Intent intent) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, context, params, intent});
            return;
        }

        InterceptorDispatcher.DefaultImpls.navTo(this, context, params, intent);
    }


}
