/*
 * A banner base view that binds a subclass layout into itself, feeds container updates to a domain
 * model as banner data, and turns click events into navigation and button-click logs. The
 * constructor calls createView, which builds the domain model once and binds getLayoutId's layout
 * to its view model through the located BindService. onUpdate stores the item model whose protocol
 * supplies the spm value added to clicked urls and whose style map supplies the trace id that
 * prefixes logged button names. Before the first onUpdate, clicked urls go out unchanged.
 */
package com.alibaba.wireless.home.component.banner;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.wireless.cyber.model.ItemModel;
import com.alibaba.wireless.cyber.renderer.INativeComponent;
import com.alibaba.wireless.home.component.banner.data.ListHomeBannerPOJO;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.support.model.BaseDomainModel;
import com.alibaba.wireless.ut.UTLog;

import app.nav2.NavRouter;
import logging.AppLogger;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import service.ServiceLocator;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import ui.page.PageRenderWrapper;
import com.alibaba.wireless.mvvm.support.BindContext;
import binding.BindItem;

import java.util.Map;
import java.util.Set;

import track.ButtonClickEvent;

/**
 * createView runs inside this constructor, so subclass overrides of getLayoutId and
 * createDomainModel are called before the subclass's own field initializers have run.
 */
public abstract class BaseMVVMViewV1 extends FrameLayout implements INativeComponent {
    protected BaseDomainModel domainModel;
    protected ItemModel mItemModel;
    ListHomeBannerPOJO mData = null;

    protected PageRenderWrapper mContext;
    private final BindService bindService;

    public Uri appendUriQuery(String url , String k , String v) {
        Uri uri = Uri.parse(url);
        Uri newUri = null;
        if (uri != null && !TextUtils.isEmpty(v)&&!TextUtils.isEmpty(k)) {
            String spmIndex = uri.getQueryParameter("spmIndex");
            // a four-part value ending in "0" takes the url's spmIndex as its last part
            if(!TextUtils.isEmpty(spmIndex)){
                StringBuilder sb = new StringBuilder();
                String[] spm = v.split("\\.");
                // Values without exactly four dot-separated parts are used as given.
                if(spm.length == 4){
                    if("0".equals(spm[3])){
                        spm[3] = spmIndex;
                    }
                    for(int i=0;i<4;i++){
                        sb.append(spm[i]);

                        if(i != 3){
                            sb.append(".");
                        }
                    }
                    v = sb.toString();
                }
            }
            String keyValue = uri.getQueryParameter(k);
            // An absent k is appended; otherwise the query is rebuilt so k is replaced in place.
            if (keyValue == null) {
                newUri = uri.buildUpon().appendQueryParameter(k, v).build();
            } else {
                // Names are unique and keep their first-occurrence order, and getQueryParameter
                // returns each name's first value, so repeated keys collapse to a single value in
                // the rebuilt query.
                Set<String> names = uri.getQueryParameterNames();
                Uri.Builder builder = uri.buildUpon();
                builder.clearQuery();
                for (String name : names) {
                    if (k.equals(name)) {
                        builder.appendQueryParameter(name, v);
                    } else {
                        builder.appendQueryParameter(name, uri.getQueryParameter(name));
                    }
                }
                newUri = builder.build();
            }
        }
        return newUri != null ? newUri : uri;
    }

    public BaseMVVMViewV1(@NonNull Context context) {
        super(context);
        if (context instanceof PageRenderWrapper) {
            this.mContext = (PageRenderWrapper) context;
        }
        // This must be set before createView runs on the next line, because createView binds
        // through it.
        bindService = ServiceLocator.get(BindService.class);
        View view = createView(context);
        addView(view, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public BaseDomainModel createDomainModel() {
        return new BaseDomainModel();
    }


    public View createView(Context context) {
        // A subclass may assign domainModel first; otherwise the default from createDomainModel is
        // used.
        if (domainModel == null) {
            domainModel = createDomainModel();
        }
        return bindService.bind(new BindContext(this, context), getLayoutId(), domainModel.getViewModel());
    }

    public Object getStyle() {
        if (mItemModel == null || mItemModel.getProtocol() == null || mItemModel.getProtocol().getStyleBinding() == null) {
            return null;
        } else {
            return mItemModel.getProtocol().getStyleBinding();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent) {
        String url = clickEvent.getEvent();
        // A "$" event is a binding key looked up on the clicked item's data, or on the whole view
        // model when the event carries no item. If that field is missing or not a String, the "$"
        // text itself stays as the url.
        if (url.startsWith("$")) {
            IObserableField field = null;
            BindItem item = null;
            if (clickEvent.getItemData() != null) {
                item = (BindItem) clickEvent.getItemData();
            } else {
                item = (BindItem) domainModel.getViewModel();
            }
            field = item.getValue(url);
            if (field != null && field.get() instanceof String) {
                url = field.get().toString();
            }
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri u = Uri.parse(url);
        // Without an item model or protocol, the url is navigated to as given.
        if (mItemModel != null && mItemModel.getProtocol() != null) {
            // The spm value comes from the protocol's spmc, so an empty spmc leaves the url as
            // parsed.
            u = appendUriQuery(url, "spm", mItemModel.getProtocol().getSpmc());
        }
        NavRouter.create(mContext).navigate(u);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ButtonClickEvent utEvent) {
        if (TextUtils.isEmpty(utEvent.getName())) {
            return;
        } else {
            // With no trace id the prefix is the text "null", for example "null_buy".
            UTLog.pageButtonClick(traceId() + "_" + utEvent.getName());
        }
    }

    public String traceId() {
        Object o = getStyle();
        // Returns null when there is no style binding or it is not a map.
        if (o != null && o instanceof Map) {
            Map map = (Map) o;
            return (String) map.get("traceLogId");
        }
        return null;
    }


    public abstract int getLayoutId();

    @Override
    public void onDestroy(@NonNull Context context) {

    }

    @Override
    public void onUpdate(@NonNull Context context, @NonNull ItemModel model) {
        // 容器回调callback，如数据更新等
        mItemModel = model;
        // If the transfer throws, mData keeps its previous value and the domain model keeps its
        // earlier data.
        try {
            mData = model.transferData(ListHomeBannerPOJO.class);
        } catch (Exception e) {
            AppLogger.error("", e.toString());
        }
        if (domainModel != null && mData != null) {
            // The comparison is by reference, so setData runs only when a different object
            // arrives.
            if (domainModel.getData() != mData) {
                domainModel.setData(mData);
            }
        }
    }
}
