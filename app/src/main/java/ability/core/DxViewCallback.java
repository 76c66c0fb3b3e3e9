/*
 * Receives the root view produced by a render request, renders that view's template into it with
 * the engine held by the request, and forwards the outcome to an optional creator callback. Both
 * success and failure paths check for a null callback, so a missing callback just drops the
 * result.
 */
package ability.core;

import android.content.Context;

import androidx.annotation.Nullable;

import com.taobao.android.pelrito.DXError;
import com.taobao.android.pelrito.DXRenderOptions;
import com.taobao.android.pelrito.DXRootView;
import com.taobao.android.megadesign.inject.IDxViewCreatorCallback;
import com.taobao.android.uilike.dx.IDxViewWrapperCallback;

import dxrender.DxRenderRequest;

import org.jetbrains.annotations.NotNull;

public final class DxViewCallback implements IDxViewWrapperCallback {


    private final IDxViewCreatorCallback callback;
    private final DxRenderRequest request;
    private final Context context;
    private final DXRenderOptions options;

    @Override
    public final void onCreateView(@NotNull DXRootView rootView) {
        // Renders with the root view's own template item, a null data argument and -1, using the
        // options chosen when this callback was built.
        com.taobao.android.dinamicx.DXResult<com.taobao.android.dinamicx.DXRootView> result = request.dxEngine.renderTemplate(context, rootView, rootView.getDxTemplateItem(), null, -1, options);
        // A render error or a missing view is reported to the caller through onError.
        if (result.result != null && !result.hasError()) {
            if (callback != null) {
                callback.onCreateView(result.result);
            }
        } else if (callback != null) {
            callback.onError("render template failed");
        }
    }

    @Override
    public final void onError(@NotNull String message, @Nullable DXError error) {
        if (callback != null) {
            callback.onError(message);
        }
    }

    public DxViewCallback(IDxViewCreatorCallback callback, DxRenderRequest request, Context context, DXRenderOptions options) {
        this.callback = callback;
        this.request = request;
        this.context = context;
        this.options = options;
    }
}
