/*
 * Routes a navigation uri to a popup. When the intent carries QRCodeAction=true, it posts an m2_2
 * built from 4 and the uri to Handler_ with a 500 ms delay. Otherwise it runs a DeferredAction on
 * the main thread, which opens the uri on the current Activity and honours the unique and
 * contentUrl query parameters.
 */
package app.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.camera.core.m2_2;

import app.util3.MainThread2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.actwindow.dispatch.NavActionDispatch;
import com.alibaba.wireless.util.Handler_;

public final class NavQrDispatch implements NavActionDispatch {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void dispatch(Context context, Uri uri, Intent intent) {
        ISurgeon iSurgeon = $surgeonFlag;
        // When the ISurgeon in $surgeonFlag supports index "1", the call and its arguments go to
        // it and the body below is skipped.
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, context, uri, intent});
            return;
        }
        final boolean actionQr = intent.getBooleanExtra("QRCodeAction", false);
        boolean unique = uri.getBooleanQueryParameter("unique", false);
        String contentUrl = uri.getQueryParameter("contentUrl");
        if (actionQr) {
            // The unique and contentUrl values read above are not used on this delayed QR path.
            Handler_.getInstance().postDelayed(new m2_2(4, uri), 500L);
        } else {
            MainThread2.runOnMainThread(new DeferredAction(context, unique, contentUrl, uri));
        }
    }
}
