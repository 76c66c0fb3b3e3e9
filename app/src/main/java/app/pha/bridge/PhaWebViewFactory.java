/*
 * Creates a new PhaWebViewAdapter for the given context on every call, ignoring the type and
 * config map, so each request gets its own web view.
 */
package app.pha.bridge;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.windvane.pha.webview.PhaWebViewAdapter;
import com.taobao.pha.core.ui.view.IWebView;
import com.taobao.pha.core.ui.view.IWebViewFactory;

import java.util.Map;

public final class PhaWebViewFactory implements IWebViewFactory {
    @Override
    public final IWebView createWebView(@NonNull Context context, @Nullable String type, Map<String, Object> configs) {
        return new PhaWebViewAdapter(context);
    }
}
