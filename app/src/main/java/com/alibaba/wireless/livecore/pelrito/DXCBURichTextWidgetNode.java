/*
 * Renders a title preceded by small inline images, one per URL in the textTagItems attribute.
 * onRenderView first shows the plain title. Then asyncDownloadDrawable downloads all images on a
 * worker thread and posts the result back to the main thread, where updateTitle rebuilds the text
 * as image spans, each followed by a space, and then the title. sRenderTokens lets only the newest
 * request for a given TextView apply its result, so a reused view does not show tags from an
 * earlier render.
 */
package com.alibaba.wireless.livecore.pelrito;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.home.dinamic.breathview.TitleTagBean;
import com.alibaba.wireless.livecore.util.DrawableDownloadHelper;
import com.alibaba.wireless.privatedomain.moments.widget.expandtext.ChatImageSpan;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.dinamicx.widget.DXTextViewWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class DXCBURichTextWidgetNode extends DXTextViewWidgetNode {

    public static final long DXCBURICHTEXT_CBURICHTEXT = 7771812432515372560l;
    /**
     * Attribute keys matched in onSetListAttribute and onSetStringAttribute; other keys go to the
     * base class.
     */
    public static final long DXCBURICHTEXT_TEXTTAGITEMS = -2359700145619101969l;
    public final static long DXCBURICHTEXT_TITLE = 19621076582151l;
    private JSONArray textTagItems;
    private String title;
    private Context mContext;
    private final ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
    // Latest render request per TextView; only touched on the main thread.
    private static final Map<TextView, Object> sRenderTokens = new WeakHashMap<TextView, Object>();


    @Override
    public DXWidgetNode build(Object o) {
        return new DXCBURichTextWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean b) {
        // A source of another type returns before super.onClone, so nothing at all is copied from
        // it.
        if (dxWidgetNode == null || !(dxWidgetNode instanceof DXCBURichTextWidgetNode)) {
            return;
        }
        super.onClone(dxWidgetNode, b);
        DXCBURichTextWidgetNode nativeNode = (DXCBURichTextWidgetNode) dxWidgetNode;
        // The JSONArray is shared by reference between the clone and its source, not copied.
        this.textTagItems = nativeNode.textTagItems;
        this.title = nativeNode.title;
    }

    @Override
    protected View onCreateView(Context context) {
        // Text size, color, style, size limits and gravity are read from the node once, when the
        // view is created.
        TextView textView = new TextView(context);
        textView.setTextSize(this.getTextSize());
        textView.setTextColor(this.getTextColor());
        textView.setTypeface(null, this.getTextStyle());
        textView.setWidth(this.getWidth());
        textView.setHeight(this.getHeight());
        textView.setMaxLines(this.getMaxLines());
        textView.setGravity(this.getTextGravity());
        return textView;
    }

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        if (!(view instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) view;
        // The plain title shows at once and stays if there are no tags or none download.
        textView.setText(title);
        asyncDownloadDrawable(textView, textTagItems);
    }

    @Override
    protected void onBindEvent(Context context, View view, long l) {
        super.onBindEvent(context, view, l);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSetListAttribute(long key, JSONArray value) {
        if (key == DXCBURICHTEXT_TEXTTAGITEMS) {
            this.textTagItems = value;
            return;
        }
        super.onSetListAttribute(key, value);
    }

    @Override
    protected void onSetStringAttribute(long key, String value) {
        if (key == DXCBURICHTEXT_TITLE) {
            this.title = value;
            return;
        }
        super.onSetStringAttribute(key, value);
    }

    private void updateTitle(TextView textView, Map<String, TitleTagBean> drawableBeans) {
        // An empty or null download result keeps the plain title already set.
        if (drawableBeans == null || drawableBeans.isEmpty() || textView == null) {
            return;
        }
        // Clears the text and rebuilds it in textTagItems order, skipping empty URLs and ones with
        // no downloaded bean; the title always goes last.
        textView.setText("");
        for (int i = 0; i < textTagItems.size(); i++) {
            String tagImgUrl = textTagItems.getString(i);
            if (TextUtils.isEmpty(tagImgUrl)) {
                continue;
            }
            TitleTagBean tagBean = drawableBeans.get(tagImgUrl);
            if (tagBean != null) {
                SpannableString tagSpan = getTitleTagString(tagBean);
                if (tagSpan != null) {
                    textView.append(tagSpan);
                    textView.append(" ");
                }
            }
        }
        textView.append(title);
    }

    private SpannableString getTitleTagString(TitleTagBean tag) {
        SpannableString spannable = null;
        if (tag == null || tag.drawable == null) {
            return null;
        }
        // The five-character placeholder "[tag]" is fully covered by the image span, so the image
        // replaces it in the displayed text.
        spannable = new SpannableString("[tag]");
        int height = DisplayUtil.dipToPixel(14);
        // Height is fixed at 14dp and width keeps the image's aspect ratio: a 60x20 tag on a
        // screen where 14dp is 42px gets width 3 * 42 = 126px.
        int width = (int) (tag.width / tag.height * height);
        tag.drawable.setBounds(0, 0, width, height);
        ChatImageSpan shareImageSpan = new ChatImageSpan(tag.drawable);
        spannable.setSpan(shareImageSpan, 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    private void asyncDownloadDrawable(final TextView textView, final JSONArray itemsArray) {
        // A fresh token is stored before the worker starts, replacing any earlier request's token
        // for the same view.
        final Object token = new Object();
        sRenderTokens.put(textView, token);
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                Map<String, TitleTagBean> drawableBeans;
                // Without tag items nothing is downloaded and the plain title remains.
                if (itemsArray == null) {
                    return;
                }
                final List<String> urlList = new ArrayList<String>();
                // Entries are copied in order, empty ones included; updateTitle skips empty URLs
                // later.
                for (int i = 0; i < itemsArray.size(); i++) {
                    String url = itemsArray.getString(i);
                    urlList.add(url);
                }
                DrawableDownloadHelper helper = new DrawableDownloadHelper(AppUtil.getApplication().getApplicationContext(), urlList);
                // Blocks this worker thread until the batch download finishes.
                drawableBeans = helper.syncBatchDownloadTitleTagBean();//下载图片

                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // If a later render stored a newer token for this view, this older result
                        // is dropped: render A then render B, with A finishing last, leaves B's
                        // text untouched by A.
                        if (sRenderTokens.get(textView) != token) {
                            return;
                        }
                        updateTitle(textView, drawableBeans);
                    }
                });
            }
        });
    }

    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object o) {
            return new DXCBURichTextWidgetNode();
        }
    }
}
