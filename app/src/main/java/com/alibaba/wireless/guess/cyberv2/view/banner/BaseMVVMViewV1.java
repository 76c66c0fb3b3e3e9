/*
 * Base for Cyber native components that inflate a layout through the MVVM BindService and bind it
 * to a domain model's view model. The constructor inflates the view at once. Each onUpdate
 * converts the component's data into a ListHomeBannerPOJO and hands it to the domain model, which
 * drives the bound layout. Clicks arrive as events on the main thread. A ClickEvent target,
 * possibly a binding key starting with $, is resolved and opened through NavRouter with an spm
 * parameter taken from the component data. A ButtonClickEvent is logged under the trace id found
 * in the template's style binding.
 */
package com.alibaba.wireless.guess.cyberv2.view.banner;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.wireless.cyber.v2.component.INativeComponent;
import com.alibaba.wireless.cyber.v2.context.CyberContext;
import com.alibaba.wireless.cyber.v2.model.Component;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.support.model.BaseDomainModel;
import com.alibaba.wireless.ut.UTLog;

import app.nav2.NavRouter;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Map;
import java.util.Set;

import logging.AppLog;

import service.ServiceLocator;

import com.alibaba.wireless.mvvm.event.ClickEvent;

import ui.page.PageRenderWrapper;

import track.ButtonClickEvent;

import com.alibaba.wireless.mvvm.support.BindContext;
import binding.BindItem;

/**
 * 基类
 */
public abstract class BaseMVVMViewV1 extends FrameLayout implements INativeComponent {

    private final BindService bindService;

    public BaseMVVMViewV1(@NonNull Context context) {
        super(context);

        // mContext stays null for any other context; it is the value onEvent hands to NavRouter.
        if (context instanceof PageRenderWrapper) {
            mContext = (PageRenderWrapper) context;
        }

        // Must be assigned before createView on the next line, which uses it. Because createView
        // runs inside this constructor, a subclass override runs before that subclass's own field
        // initializers.
        bindService = ServiceLocator.get(BindService.class);
        addView(createView(context), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    protected PageRenderWrapper mContext;

    protected BaseDomainModel domainModel;

    protected Component mItemModel;

    /**
     * Overridable factory that createView uses only when no domain model exists yet.
     */
    public BaseDomainModel createDomainModel() {
        return new BaseDomainModel();
    }

    abstract public int getLayoutId();

    @Override public void onDestroy(@NonNull Context context, @NonNull CyberContext cyberContext) {

    }

    /**
     * An existing domainModel is reused, so a repeated call binds the new layout to the same view
     * model.
     */
    public View createView(Context activity) {
        if (domainModel == null) {
            domainModel = createDomainModel();
        }

        BindContext bindContext = new BindContext(this, activity);
        return bindService.bind(bindContext, getLayoutId(), domainModel.getViewModel());
    }

    /**
     * Returns url with key set to value. When url carries spmIndex and value has four
     * dot-separated parts ending in 0, that last part is replaced: value a.b.c.0 with spmIndex=5
     * becomes a.b.c.5. An empty key or value returns the parsed url unchanged.
     */
    public Uri appendUriQuery(String url, String key, String value) {
        Uri result = null;

        Uri uri = Uri.parse(url);

        if (uri != null && !TextUtils.isEmpty(value)
                && !TextUtils.isEmpty(key)) {
            String indexKey  = "spmIndex";
            String indexValue  = uri.getQueryParameter(indexKey);
            if (!TextUtils.isEmpty(indexValue)) {
                StringBuilder spmBuilder = new StringBuilder();
                String sps[] = value.split("\\.");
                if (sps.length == 4) {
                    if ("0".equals(sps[3])) {
                        sps[3] = indexValue;
                    }
                    for (int i = 0; i < 4; i++) {
                        spmBuilder.append(sps[i]);
                        if (i != 3) {
                            spmBuilder.append(".");
                        }
                    }
                    value = spmBuilder.toString();
                }
            }

            // An absent key is appended at the end; otherwise the query is rebuilt to replace it
            // in place.
            if (uri.getQueryParameter(key) == null) {
                return uri.buildUpon().appendQueryParameter(key, value).build();
            }

            // The rebuild writes each parameter name once, with the first value getQueryParameter
            // returns. Repeated parameters therefore collapse to one, and the key keeps its place
            // in the query.
            Set<String> queryNames = uri.getQueryParameterNames();

            Uri.Builder builder = uri.buildUpon().clearQuery();

            for (String q : queryNames) {
                if (key.equals(q)) {
                    builder.appendQueryParameter(q, value);
                } else {
                    builder.appendQueryParameter(q, uri.getQueryParameter(q));
                }
            }

            result = builder.build();
        }

        return result != null ? result : uri;
    }

    /**
     * Null when there is no component or template yet, as before the first onUpdate.
     */
    public Object getStyle() {
        if (mItemModel != null && mItemModel.getTemplate() != null) {
            return mItemModel.getTemplate().getStyleBinding();
        }
        return null;
    }

    /**
     * Reads traceLogId from the style binding when it is a Map; any other style gives null.
     */
    public String traceId() {
        String data = null;
        Object style = getStyle();
        if (style != null && style instanceof Map) {
            data = (String) ((Map<String, Object>) style).get("traceLogId");
        }
        return data;
    }

    /**
     * Last successfully converted component data, also read by ListHomeBannerView.
     */
    ListHomeBannerPOJO mData = null;
    @Override
    public void onUpdate(@NonNull Context context, @NonNull CyberContext cyberContext, @NonNull Component componentData) {
        mItemModel = componentData;
        // If the conversion throws, the error is logged and mData keeps its earlier value.
        try {
            mData = componentData.getData().toJavaObject(ListHomeBannerPOJO.class);
        } catch (Exception e) {
            AppLog.errorText("", e.toString());
        }
        if (domainModel != null && mData != null) {
            // Setting the data only when the reference changes avoids pushing the same object to
            // the bound view model again.
            if (domainModel.getData() != mData) {
                domainModel.setData(mData);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent) {
        Uri uri = null;
        String target = clickEvent.getEvent();
        // A target starting with $ names a field of the clicked item's BindItem, or of the view
        // model when the event carries no item. It is replaced only when that field holds a
        // String; otherwise the $ text itself is used as the target.
        if (target.startsWith("$")) {
            BindItem data = clickEvent.getItemData() != null ? ((BindItem) clickEvent.getItemData()) : (BindItem) domainModel.getViewModel();
            IObserableField value = data.getValue(target);
            if (value != null && value.get() instanceof String) {
                target = value.get().toString();
            }
        }

        if (!TextUtils.isEmpty(target)) {
            if (mItemModel != null && mItemModel.getData() != null) {
                // With no item model or data the target is opened without an spm parameter.
                uri = appendUriQuery(target, "spm", mItemModel.getData().getString("spmc"));
            } else {
                uri = Uri.parse(target);
            }

            NavRouter.create(mContext).navigate(uri);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ButtonClickEvent clickEvent) {
        // Events with an empty key are not logged; otherwise the logged name is traceId(), an
        // underscore, then the key.
        if (!TextUtils.isEmpty(clickEvent.getKey())) {
            UTLog.pageButtonClick(traceId() + "_" + clickEvent.getKey());
        }
    }
}
