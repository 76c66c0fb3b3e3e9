/*
 * Page view factory for the PHA container that returns null for every controller, page model, type
 * and config, so it never supplies a custom page view.
 */
package app.pha.bridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.model.PageModel;
import com.taobao.pha.core.ui.view.IPageView;
import com.taobao.pha.core.ui.view.IPageViewFactory;

import java.util.Map;

public final class PhaPageViewFactory implements IPageViewFactory {
    @Override
    public final IPageView createPageView(
        @NonNull AppController appController,
        @NonNull PageModel pageModel,
        @Nullable String type,
        @Nullable Map<String, Object> configs) {
        return null;
    }
}
