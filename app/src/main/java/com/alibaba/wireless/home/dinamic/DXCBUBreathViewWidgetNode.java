/*
 * Renders an ImageBreathView from two attributes: a list of image URLs and a background GIF
 * string, both stored by the attribute setters and copied by onClone. On render, the URLs are
 * downloaded as one batch on AliThreadPool. The resulting drawables, with the GIF string, are
 * posted through Handler_ to the view's setDrawables. When the URL list is null, nothing is
 * downloaded and the view is left as it is. Each method first offers its call to the static
 * ISurgeon flag and runs its own body only when InstrumentAPI.support declines.
 */
package com.alibaba.wireless.home.dinamic;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.home.dinamic.breathview.DrawableDownloadHelper;
import com.alibaba.wireless.home.dinamic.breathview.ImageBreathView;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

import java.util.ArrayList;
import java.util.List;

/**
 * DinamicX视图工程——呼吸灯
 */
public class DXCBUBreathViewWidgetNode extends DXWidgetNode {
    /**
     * Checked by each method under its own string id; when supported, the call is forwarded
     * through surgeon$dispatch and the body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Attribute keys matched by the list and string setters; they are only compared.
     */
    public static final long DXCBUBREATHVIEW_CBUBREATHVIEW = 8896948786225218008L;
    public static final long DXCBUBREATHVIEW_IMGBGGIF = 3520812072996694788L;
    public static final long DXCBUBREATHVIEW_IMGLIST = 4953327221663301600L;

    /**
     * Raw attribute values; the entries of imgList are read as strings only when a download
     * starts.
     */
    private String imgBgGif;
    private JSONArray imgList;

    @Override
    public DXWidgetNode build(Object o) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (DXWidgetNode) surgeon.surgeon$dispatch("1", new Object[]{this, o});
        }

        // The argument is ignored; the new node has no images set.
        return new DXCBUBreathViewWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean b) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, dxWidgetNode, b});
            return;
        }

        // Only a non-null node of this type is copied; otherwise super.onClone is skipped as well.
        if ((dxWidgetNode == null) || !(dxWidgetNode instanceof DXCBUBreathViewWidgetNode)) {
            return;
        }
        super.onClone(dxWidgetNode, b);
        DXCBUBreathViewWidgetNode breathView = (DXCBUBreathViewWidgetNode) dxWidgetNode;
        this.imgBgGif = breathView.imgBgGif;
        // The JSONArray reference is shared with the source node, not copied.
        this.imgList = breathView.imgList;
    }

    @Override
    protected View onCreateView(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (View) surgeon.surgeon$dispatch("3", new Object[]{this, context});
        }

        return new ImageBreathView(context);
    }

    @Override
    protected void onRenderView(Context context, View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, context, view});
            return;
        }

        // Only the view made by onCreateView matches; for any other view nothing is downloaded.
        if (view instanceof ImageBreathView) {
            asyncDownloadDrawable((ImageBreathView) view, imgList, imgBgGif);
        }
    }

    @Override
    protected void onBindEvent(Context context, View view, long l) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, context, view, l});
            return;
        }

        // Both event binding and measuring defer entirely to the base node.
        super.onBindEvent(context, view, l);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSetListAttribute(long name, JSONArray array) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, name, array});
            return;
        }

        // Only the image-list key is stored; other list attributes go to the base node.
        if (name == DXCBUBREATHVIEW_IMGLIST) {
            imgList = array;
        } else {
            super.onSetListAttribute(name, array);
        }
    }

    @Override
    protected void onSetStringAttribute(long name, String value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, name, value});
            return;
        }

        // The GIF value is stored as given and only passed along to setDrawables after the
        // download.
        if (name == DXCBUBREATHVIEW_IMGBGGIF) {
            imgBgGif = value;
        } else {
            super.onSetStringAttribute(name, value);
        }
    }

    /**
     * The parameters shadow the fields, so the runnables capture the values passed at this call;
     * attributes set afterwards do not affect a download already started.
     */
    private void asyncDownloadDrawable(ImageBreathView breathView, JSONArray imgList, String imgBgGif) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, breathView, imgList, imgBgGif});
            return;
        }

        // download on a worker thread, then hand the drawables to the view on the main thread
        AliThreadPool.runNow(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon runSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(runSurgeon, "1")) {
                    runSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }

                // A null list skips both the download and the post, so the view keeps what it had.
                if (imgList != null) {
                    List<String> urls = new ArrayList<>();
                    for (int i = 0; i < imgList.size(); i++) {
                        // Each element is taken with getString, so the URL order follows the array
                        // order.
                        urls.add(imgList.getString(i));
                    }

                    DrawableDownloadHelper downloadHelper = new DrawableDownloadHelper(AppUtil.getApplication(), urls);
                    // Blocks this pool thread until the whole batch finishes, which is why it runs
                    // off the calling thread.
                    final List drawables = downloadHelper.syncBatchDownload();
                    Handler_.getInstance().post(new Runnable() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public void run() {
                            ISurgeon postSurgeon = $surgeonFlag;
                            if (InstrumentAPI.support(postSurgeon, "1")) {
                                postSurgeon.surgeon$dispatch("1", new Object[]{this});
                                return;
                            }

                            // The view and GIF string used here are the ones captured when the
                            // download began.
                            breathView.setDrawables(drawables, imgBgGif);
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds nodes through IDXBuilderWidgetNode; each call ignores its argument and returns a
     * fresh node with no images set.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public DXWidgetNode build(Object o) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (DXWidgetNode) surgeon.surgeon$dispatch("1", new Object[]{this, o});
            }

            return new DXCBUBreathViewWidgetNode();
        }
    }
}
