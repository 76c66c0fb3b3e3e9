/*
 * Renders a picture banner in a DinamicX template. The template stores a JSON image list and a
 * link string through the attribute setters. onCreateView makes a BannerContainer, and
 * onRenderView turns the list into StaticBannerBean objects and gives them, with the link, to that
 * view. onClone copies both fields so that a cloned node renders the same banner.
 */
package com.alibaba.wireless.livecore.dinamicx;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.livecore.dinamicx.assist.follow.BannerContainer;
import com.alibaba.wireless.livecore.dinamicx.assist.follow.StaticBannerBean;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import java.util.ArrayList;
import java.util.List;

public class DXAMLivePictureBannerWidgetNode extends DXWidgetNode {

    public static class Builder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(Object oParams) {

            return new DXAMLivePictureBannerWidgetNode();
        }

    }

    @Override
    public DXWidgetNode build(Object oParams) {

        return new DXAMLivePictureBannerWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean isLazyClone) {

        // A null or foreign source fails this test and returns before super.onClone, so nothing at
        // all is copied, not even the base fields.
        if (!(dxWidgetNode instanceof DXAMLivePictureBannerWidgetNode)) {
            return;
        }

        super.onClone(dxWidgetNode, isLazyClone);

        DXAMLivePictureBannerWidgetNode realNode = (DXAMLivePictureBannerWidgetNode) dxWidgetNode;
        // Assigned by reference, so the clone and its source share one JSONArray.
        this.imageList = realNode.imageList;
        this.linkUrl = realNode.linkUrl;
    }

    @Override
    protected View onCreateView(Context context) {
        return new BannerContainer(context);
    }

    @Override
    protected void onRenderView(Context context, View view) {
        // getData may return null, and that null is passed to the view unchanged; a null link is
        // passed on the same way.
        if (view instanceof BannerContainer) {
            ((BannerContainer)view).setData(getData(imageList),linkUrl);
        }

        super.onRenderView(context, view);
    }

    @Override
    protected void onBindEvent(Context context, View view, long eventId) {

        super.onBindEvent(context, view, eventId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Returns null for a null or empty array, or when any entry is not a JSONObject, so a mixed
     * list yields no beans at all. Otherwise it builds one bean per entry, in order, and a field
     * is null when its key is absent.
     */
    private List<StaticBannerBean> getData(JSONArray jsonArray) {
        List<StaticBannerBean> staticBannerBeans = null;

        if (jsonArray != null && jsonArray.size() > 0) {
            boolean isValid = isValidItem(jsonArray);
            if (!isValid) {
                return null;
            }
            staticBannerBeans = new ArrayList<>();
            for (int i = 0; i < jsonArray.size(); i++) {
                StaticBannerBean staticBanner = new StaticBannerBean();
                staticBanner.coverImg = ((JSONObject)jsonArray.get(i)).getString("coverImg");
                staticBanner.mediaMaterial = ((JSONObject)jsonArray.get(i)).getString("mediaMaterial");
                staticBanner.linkUrl = ((JSONObject)jsonArray.get(i)).getString("linkUrl");
                staticBanner.title = ((JSONObject)jsonArray.get(i)).getString("title");
                staticBanner.cardType = ((JSONObject)jsonArray.get(i)).getString("cardType");
                staticBanner.iconUrl = ((JSONObject)jsonArray.get(i)).getString("iconUrl");
                // Every bean carries the total count: a three-entry list gives imgSize 3 on all
                // three beans.
                staticBanner.imgSize = jsonArray.size();
                staticBannerBeans.add(staticBanner);
            }
        }

        return staticBannerBeans;
    }

    private boolean isValidItem(JSONArray data) {
        for (Object obj : data) {
            // Stops at the first entry that is not a JSONObject; getData has already ruled out
            // empty arrays before calling this.
            if (!(obj instanceof JSONObject)) {
                return false;
            }
        }
        return true;
    }

    private JSONArray imageList;
    public static final long DXAMLIVEPICTUREBANNER_IMAGELIST = 8842287391283277224L;
    @Override
    protected void onSetListAttribute(long dxAttrName, JSONArray arrayValue) {
        // Only the image-list attribute is kept here; any other list attribute goes to the base
        // class.
        if (DXAMLIVEPICTUREBANNER_IMAGELIST == dxAttrName) {
            this.imageList = arrayValue;
            return;
        }
        super.onSetListAttribute(dxAttrName, arrayValue);
    }

    private String linkUrl;
    public static final long DXAMLIVEPICTUREBANNER_LINKURL = 5064261657268769256L;
    @Override
    protected void onSetStringAttribute(long dxAttrName, String value) {
        // Only the link attribute is kept; other string attributes go to the base class.
        if (DXAMLIVEPICTUREBANNER_LINKURL == dxAttrName) {
            this.linkUrl = value;
            return;
        }
        super.onSetStringAttribute(dxAttrName, value);
    }
    public static final long DXAMLIVEPICTUREBANNER_AMLIVEPICTUREBANNER = 5642167284362136931L;

}
