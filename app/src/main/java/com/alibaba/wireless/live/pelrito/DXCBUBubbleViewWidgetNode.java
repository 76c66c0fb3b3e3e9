/*
 * Shows a floating-bubble view whose images are downloaded from a URL list that the template
 * binds. The template sets imgList through onSetListAttribute, onClone copies it onto the node
 * that renders, and onRenderView passes the view and the list to asyncDownloadDrawable. That
 * method downloads every image on an AliThreadPool thread and posts the result back through
 * Handler_ to call setDrawables. A static weak map, keyed by layout, holds a fresh token for each
 * request, so only the newest download for a given layout is applied and an older one that
 * finishes later is dropped. onCreateView starts the fake favor animation before any image
 * arrives.
 */
package com.alibaba.wireless.live.pelrito;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.livecore.util.DrawableDownloadHelper;
import com.alibaba.wireless.livecore.view.FavorLayout;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 仿照 {@link DXHFavorViewWidgetNode} 实现
 */
@SuppressWarnings("unused")
public class DXCBUBubbleViewWidgetNode extends DXWidgetNode {

    /**
     * Key under which the PelriTo engine looks up this widget; it must match the key generated
     * for the template tag.
     */
    public static final long DXCBUBUBBLEVIEW_CBUBUBBLEVIEW = 6122987791781238478L;

    /**
     * 对应 imgList 属性
     */
    public static final long DXCBUBUBBLEVIEW_IMGLIST = 4953327221663301600L;

    /**
     * Image URL list, set by onSetListAttribute and copied by onClone; while it is null the
     * download task returns early and the layout keeps whatever drawables it already has.
     */
    private JSONArray imgList;

    /**
     * Latest download request started for each layout; touched only on the main thread.
     */
    private static final Map<FavorLayout, Object> LATEST_REQUEST = new WeakHashMap<>();


    /**
     * 用于创建此组件
     */
    @Override
    public DXWidgetNode build(Object o) {
        return new DXCBUBubbleViewWidgetNode();
    }

    /**
     * 从另一个节点复制属性
     */
    @Override
    public void onClone(DXWidgetNode widgetNode, boolean isClone) {
        // A node of any other type is ignored completely, so the superclass copy is skipped as
        // well.
        if (widgetNode == null || !(widgetNode instanceof DXCBUBubbleViewWidgetNode)) {
            return;
        }
        super.onClone(widgetNode, isClone);
        // The array reference is shared with the source node, not copied, so both nodes see the
        // same list.
        imgList =  ((DXCBUBubbleViewWidgetNode) widgetNode).imgList;
    }

    /**
     * 创建 {@link FavorLayout}
     */
    @Override
    protected View onCreateView(Context context) {
        FavorLayout favorLayout = new FavorLayout(context);
        // Same scale factor and animation start as DXHFavorViewWidgetNode.
        favorLayout.setScaleFactor(0.76);
        // The animation starts here, before any downloaded drawable exists; setDrawables later
        // swaps the images in.
        favorLayout.startFakeFavor();
        return favorLayout;
    }

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        if (!(view instanceof FavorLayout)) {
            return;
        }
        // Every render starts a new download, even if imgList has not changed, and that download
        // supersedes any pending one for this view.
        asyncDownloadDrawable((FavorLayout) view, imgList);
    }

    /**
     * 将组件注册的事件handler绑定到组件view上
     */
    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    /**
     * 测量 layout 的大小
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * 处理 list 属性，用于数据绑定
     */
    @Override
    protected void onSetListAttribute(long key, JSONArray value) {
        // Keys other than imgList go to the superclass unchanged.
        if (key == DXCBUBUBBLEVIEW_IMGLIST) {
            imgList = value;
        } else {
            super.onSetListAttribute(key, value);
        }
    }


    private void asyncDownloadDrawable(final FavorLayout layout, final JSONArray imageUrlJsonArray) {
        // A fresh Object equals only itself, so the later != check tells whether another call has
        // replaced the map entry. Example: render A stores T1 and render B stores T2; if A's
        // download finishes after B's, the map holds T2, T2 != T1, and A's drawables are thrown
        // away.
        final Object requestToken = new Object();
        // The token is stored before the task is submitted, so a later call overwrites it even
        // while this download runs; weak keys let a discarded layout drop out of the map.
        LATEST_REQUEST.put(layout, requestToken);
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                // The token is already stored at this point, so a null list still cancels an
                // earlier pending download: that download's result is dropped and the layout keeps
                // its current drawables.
                if (imageUrlJsonArray == null) {
                    return;
                }
                List<String> imageUrlList = new ArrayList<>();
                for (int i = 0; i < imageUrlJsonArray.size(); ++i) {
                    // fastjson's getString converts each element to its string form, so non-string
                    // entries become text URLs.
                    imageUrlList.add(imageUrlJsonArray.getString(i));
                }
                // Uses the application context rather than the view's context.
                DrawableDownloadHelper downloadHelper = new DrawableDownloadHelper(AppUtil.getApplication(), imageUrlList);
                // 同步接口，阻塞本次线程
                final List drawableList = downloadHelper.syncBatchDownload();

                // 更新 UI
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // Applied only if no newer download has since been started for this view.
                        if (LATEST_REQUEST.get(layout) != requestToken) {
                            return;
                        }
                        // Applies the whole downloaded list in one call; the list order follows
                        // the URL order in imgList.
                        layout.setDrawables(drawableList);
                    }
                });

            }
        });
    }

    /*************************************************************************************************
     *  该类负责创建自定义WidgetNode
     *************************************************************************************************/
    public static class Builder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(Object o) {
            // Creates a fresh node in the same way as the node's own build method.
            return new DXCBUBubbleViewWidgetNode();
        }
    }

}
