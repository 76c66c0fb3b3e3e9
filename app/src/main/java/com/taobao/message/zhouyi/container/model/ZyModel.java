/*
 * Placeholder state, driven through two observable fields, with a ZyWeexModel holding the weex
 * page's URL, data and events. Both setPlaceholderData overloads read the bundle URL and data from
 * their context's map. They rebuild the ZyWeexModel only when the URL is non-empty and differs
 * from the current one. sendWeexEvent then writes into whichever ZyWeexModel is current.
 */
package com.taobao.message.zhouyi.container.model;

import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.zhouyi.container.fragment.ZyFragmentContext;
import com.taobao.message.zhouyi.container.view.ZyWeexViewContext;
import com.taobao.message.zhouyi.databinding.OBField;
import com.taobao.message.zhouyi.databinding.support.ViewModelPOJO;
import com.taobao.message.zhouyi.databinding.util.POJOBuilder;

import java.util.Map;

public class ZyModel {

    /**
     * The extra field name that carries the layout resource on the built POJO, and also the prefix
     * of each weex page name.
     */
    public static final String  PLACEHOLDER_LAYOUT_NAME = "placeholderLayout";
    /** 占位数据 */
    public OBField<ViewModelPOJO> placeholderData             = new OBField<>();
    /** 占位view */
    public OBField<Boolean> placeholderVisibility       = new OBField<>();

    public ZyFragmentContext    zyContect;

    public ZyWeexModel  zyWeexModel;

    public ZyWeexViewContext zyWeexViewContext;

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    /**
     * Returns true only when a new weex placeholder was built. The context is stored even when
     * null. A non-weex type, a missing map or an empty URL returns false and leaves the
     * placeholder as it was.
     */
    public boolean setPlaceholderData(ZyFragmentContext zyContect) {

        this.zyContect = zyContect;
        if (null == this.zyContect) {
            return false;
        }
        boolean isCreate = false;
        if (ZyFragmentContext.ZY_TYPE_WEEX.equals(this.zyContect.zyType)
            && null != this.zyContect.zyData) {
            String url = "";
            if (this.zyContect.zyData.containsKey(ZyFragmentContext.ZY_DATA_WEEX_BUNDLE_URL)) {
                Object bundleUrl = this.zyContect.zyData
                    .get(ZyFragmentContext.ZY_DATA_WEEX_BUNDLE_URL);
                // A missing key and a null value both give an empty URL, which skips the rebuild
                // below.
                url = null == bundleUrl ? "" : String.valueOf(bundleUrl);
            }
            String data = "";
            if (this.zyContect.zyData.containsKey(ZyFragmentContext.ZY_DATA_WEEX_DATA)) {
                data = String.valueOf(this.zyContect.zyData.get(ZyFragmentContext.ZY_DATA_WEEX_DATA));
            }
            if (!TextUtils.isEmpty(url)) {
                // Called twice with "a.js", the first call builds and returns true; the second
                // returns false and keeps the page. A later call with "b.js" replaces it.
                if (null != zyWeexModel && !TextUtils.isEmpty(zyWeexModel.weexBundleUrl.get()) && zyWeexModel.weexBundleUrl.get().equals(url)) {
                    return isCreate;
                } else {
                    // Assigned before the POJO is built, so the placeholder binds to this new
                    // model and not the previous one.
                    this.zyWeexModel = new ZyWeexModel();
                    placeholderData.set(POJOBuilder.build(zyWeexModel).addField(PLACEHOLDER_LAYOUT_NAME, R.layout.zy_weex_view_layout));
                    placeholderVisibility.set(true);
                    // The appended current time gives each rebuild a fresh page name.
                    zyWeexModel.weexPage.set(PLACEHOLDER_LAYOUT_NAME + System.currentTimeMillis());
                    zyWeexModel.weexData.set(data);
                    zyWeexModel.weexBundleUrl.set(url);
                    isCreate = true;
                }
            }
        }

        return isCreate;
    }

    /**
     * Same steps as the fragment overload, reading a ZyWeexViewContext. Both overloads share
     * zyWeexModel, so the same-URL guard applies across them.
     */
    public boolean setPlaceholderData(ZyWeexViewContext zyWeexViewContext) {

        this.zyWeexViewContext = zyWeexViewContext;
        if (null == this.zyWeexViewContext) {
            return false;
        }
        boolean isCreate = false;
        if (ZyFragmentContext.ZY_TYPE_WEEX.equals(this.zyWeexViewContext.zyType)
                && null != this.zyWeexViewContext.zyData) {
            String url = "";
            if (this.zyWeexViewContext.zyData.containsKey(ZyFragmentContext.ZY_DATA_WEEX_BUNDLE_URL)) {
                Object bundleUrl = this.zyWeexViewContext.zyData
                        .get(ZyFragmentContext.ZY_DATA_WEEX_BUNDLE_URL);
                url = null == bundleUrl ? "" : String.valueOf(bundleUrl);
            }
            String data = "";
            if (this.zyWeexViewContext.zyData.containsKey(ZyFragmentContext.ZY_DATA_WEEX_DATA)) {
                data = String.valueOf(this.zyWeexViewContext.zyData.get(ZyFragmentContext.ZY_DATA_WEEX_DATA));
            }
            if (!TextUtils.isEmpty(url)) {
                if (null != zyWeexModel && !TextUtils.isEmpty(zyWeexModel.weexBundleUrl.get()) && zyWeexModel.weexBundleUrl.get().equals(url)) {
                    return isCreate;
                } else {
                    this.zyWeexModel = new ZyWeexModel();
                    placeholderData.set(POJOBuilder.build(zyWeexModel).addField(PLACEHOLDER_LAYOUT_NAME, R.layout.zy_weex_view_layout));
                    placeholderVisibility.set(true);
                    zyWeexModel.weexPage.set(PLACEHOLDER_LAYOUT_NAME + System.currentTimeMillis());
                    zyWeexModel.weexData.set(data);
                    zyWeexModel.weexBundleUrl.set(url);
                    isCreate = true;
                }
            }
        }

        return isCreate;
    }

    /**
     * Does nothing until a placeholder exists. It sets the event name before the data, on the
     * current model only.
     */
    public void sendWeexEvent(String eventName, Map<String,Object> datas){
        if (null != zyWeexModel) {
            zyWeexModel.weexGlobalEventName.set(eventName);
            zyWeexModel.weexUpdata.set(datas);
        }
    }

}
