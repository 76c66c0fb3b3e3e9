/*
 * Media browser interceptor that copies an allowed subset of a Uri's query parameters into a fresh
 * MediaBrowserParams and then navigates through the interface's default navTo. Keys that are not
 * in queryParamKeys are dropped. A null Uri gives params with no updates.
 */
package app.mediabrowser2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mediabrowser.bean.MediaBrowserParams;
import com.alibaba.wireless.mediabrowser.interceptor.InterceptorDispatcher;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class QueryParamInterceptor implements InterceptorDispatcher {
    private static transient ISurgeon $surgeonFlag;
    @NotNull
    public final List<String> queryParamKeys = java.util.Arrays.asList("supportEdit", "photoMax", "supportPreview", "supportOriginal", "supportEnsure", "actionName", "mediaType");

    @Override
    public void execute(@Nullable Context context, @Nullable Uri copiedUri, @Nullable Intent intent) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, context, copiedUri, intent});
            return;
        }

        MediaBrowserParams params = new MediaBrowserParams();
        // getQueryParameterNames yields each name once, so a repeated key is applied only once,
        // and getQueryParameter returns its first value: for ?photoMax=3&photoMax=5, update
        // receives "3".
        Set<String> queryParameterNames = copiedUri != null ? copiedUri.getQueryParameterNames() : null;
        if (queryParameterNames != null) {
            Iterator<String> iterator = queryParameterNames.iterator();

            while (iterator.hasNext()) {
                String it = iterator.next();
                if (this.queryParamKeys.contains(it)) {
                    params.update(it, copiedUri.getQueryParameter(it));
                }
            }
        }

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
