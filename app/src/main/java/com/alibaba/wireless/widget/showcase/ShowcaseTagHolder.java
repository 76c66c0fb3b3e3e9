/*
 * Binds a showcase tag: a downloaded image becomes the tag's background, and a text is laid over
 * it in up to three text views. bindData records the bound object and, for a ShowcaseTagModel,
 * starts an asynchronous image download. Its TagImageListener decodes the bytes and posts a
 * TagImageApplier to the main handler. The applier sizes the tag, sets the background and colour,
 * and calls applyText, which splits off a leading currency sign and shrinks long prefixed text
 * through isLongText and scaleText. boundData is the state shared by these steps: a reply is
 * applied only while its model is still the bound one.
 */
package com.alibaba.wireless.widget.showcase;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.BitmapUtils;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;

import logging.AppLog;
import service.ServiceLocator;

public final class ShowcaseTagHolder  implements ShowcaseTagView.IViewHolder {
    /**
     * Static hook checked at the top of most methods here; when InstrumentAPI.support accepts a
     * method's id, the call goes to surgeon$dispatch and the normal body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    public final ShowcaseTagView tagView;
    /**
     * Content view of the tag; the three text views are looked up in it, and the decoded image
     * becomes its background.
     */
    public final ViewGroup container;

    public TextView prefixText;
    public TextView contentText;
    public TextView suffixText;
    /**
     * Last object passed to bindData, null included; TagImageApplier compares it by identity with
     * its own model, so a late image for an earlier binding is thrown away.
     */
    public Object boundData;

    public ShowcaseTagHolder(ShowcaseTagView view){
        tagView =view;
        container=(ViewGroup) tagView.getContentView();
        // If the hook takes over construction, the three text views are never looked up and stay
        // null.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // container must already hold the inflated layout, which is why ShowcaseTagView inflates
        // before it creates this holder.
        prefixText = (TextView) container.findViewById(R.id.showcase_text_prefix);
        contentText = (TextView) container.findViewById(R.id.showcase_text);
        suffixText = (TextView) container.findViewById(R.id.showcase_text_subfix);
    }

    @Override
    public void bindData(Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, obj});
            return;
        }
        // Stored before any check, so a rebind to null or to another type also cancels a pending
        // image reply.
        boundData = obj;
        if (obj == null) {
            // INVISIBLE rather than GONE keeps the tag's space in the layout.
            tagView.setVisibility(View.INVISIBLE);
            return;
        }

        // Objects of any other type are stored but change nothing on screen.
        if (obj instanceof ShowcaseTagModel) {

            final ShowcaseTagModel model = (ShowcaseTagModel) obj;
            ImageService imageService = ServiceLocator.get(ImageService.class);
            // The result arrives later through TagImageListener; until then the tag's visibility
            // and text stay as they were.
            imageService.asynDownloadImageData(model.getImgUrl(), new TagImageListener(this,model));

        }
    }

    /**
     * Carries the holder and the model that a download was started for, so the reply can be
     * checked against the holder's current binding.
     */
    public static final class  TagImageListener implements ImageDataListener{
        private static transient ISurgeon $surgeonFlag;
        public final ShowcaseTagModel model;
        public final ShowcaseTagHolder holder;
        public TagImageListener(final ShowcaseTagHolder holder,final ShowcaseTagModel model){
            this.holder=holder;
            this.model =model;
        }

        /**
         * Posted through the main handler, so it runs on the main thread and can touch the
         * holder's views.
         */
        public static final class TagImageApplier implements Runnable{
            private static transient ISurgeon $surgeonFlag;
            public final Bitmap bitmap;
            public final TagImageListener listener;
            public TagImageApplier(final TagImageListener listener,final Bitmap bitmap){
                this.listener=listener;this.bitmap=bitmap;
            }
            @Override
            public final void run(){
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                final ShowcaseTagModel model=listener.model;
                // A reply for a model that is no longer bound is dropped.
                if (listener.holder.boundData != model) {
                    return;
                }
                listener.holder.tagView.setVisibility(View.VISIBLE);
                // The layout params are edited in place; the cast needs the tag's parent to supply
                // MarginLayoutParams or a subclass of it.
                ViewGroup.MarginLayoutParams layoutParams=(ViewGroup.MarginLayoutParams) (listener.holder.tagView.getLayoutParams());

                // Width and height are half the model's values, taken as dp: for example, an image
                // width of 300 becomes dp2px(150).
                layoutParams.width = DensityUtil2.dp2px(model.getImgWidth()/2);
                layoutParams.height = DensityUtil2.dp2px(model.getImgHigh()/2);
                listener.holder.container.setBackgroundDrawable(new BitmapDrawable(bitmap));

                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) listener.holder.prefixText.getLayoutParams();
                // The prefix view's top margin positions the text block; for example, a text
                // position of 40 gives dp2px(20).
                marginLayoutParams.topMargin = DensityUtil2.dp2px(model.getTextPos()/2);

                // White is the default when the model gives no colour, and also the fallback when
                // parsing throws.
                int color = Color.WHITE;
                if (!TextUtils.isEmpty(model.getTextColor())) {
                    try {
                        color = Color.parseColor(model.getTextColor());
                    } catch (Exception e) {
                        e.printStackTrace();
                        color = Color.WHITE;
                    }

                }
                // Any result equal to white, including a model colour of #ffffff, is replaced by
                // #fffff0.
                if (color == Color.WHITE) {
                    color = Color.parseColor("#fffff0");
                }

                applyText(listener.holder,model.getText(),model.getTextSize(),color);
            }

        }
        @Override
        public void onResponse(byte[] bytes, boolean b) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, bytes, b});
                return;
            }
            // A failed or empty download is only logged, and the tag keeps its current state.
            if (bytes == null || bytes.length == 0) {
                AppLog.logDebug("a", "async Download showcaseTag ImageData fail " + this.model.getImgUrl());
            } else {

                Bitmap bitmap = BitmapUtils.decodeBitmap(bytes);
                // Bytes that do not decode are dropped without a log entry.
                if (bitmap == null) {
                    return;
                }
                // Views must be changed on the main thread, so the bitmap is handed over instead
                // of being applied here.
                Handler_.getMainHandler().post(new TagImageApplier(this,bitmap));
            }
        }
    }

    /**
     * Shows and fills views; the prefix is hidden when the text has none. The content and suffix
     * views are never hidden.
     */
    public static void applyText(final ShowcaseTagHolder holder,  String text, int textSize, int color) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{holder, text, textSize, color});
            return;
        }
        // Set to true only when a prefix is split off, so text without the sign is never shrunk.
        boolean isLongText = false;
        String prefix = null;

        // a leading yuan sign is shown separately as a prefix
        if (!TextUtils.isEmpty(text) && text.startsWith("￥")) {
            prefix = "￥";
            // For example, "￥1234567890" leaves "1234567890" as the content and "￥" as the prefix.
            text = text.substring(1);
            isLongText = true;
        }

        if (!TextUtils.isEmpty(prefix)) {
            holder.prefixText.setVisibility(View.VISIBLE);
            // The prefix uses half the given size and is then scaled like the content: with
            // textSize 30 and a long text it goes to 15 and then to 10.
            holder.prefixText.setTextSize(holder.scaleText(textSize / 2.0f,holder.isLongText(text,isLongText)));
            holder.prefixText.setText(prefix);
            holder.prefixText.setTextColor(color);
        } else {
            holder.prefixText.setVisibility(View.GONE);
        }

        // An empty text leaves the content view's text, size and colour as they were.
        if (!TextUtils.isEmpty(text)) {
            holder.contentText.setVisibility(View.VISIBLE);
            // For textSize 30, a long text gets 20 and any other text gets 30;
            // TextView.setTextSize(float) reads the value as sp.
            holder.contentText.setTextSize(holder.scaleText(textSize,holder.isLongText(text,isLongText)));
            holder.contentText.setText(text);
            holder.contentText.setTextColor(color);
        }
        String postfix =null;
        if (!TextUtils.isEmpty(postfix)) {
            holder.suffixText.setVisibility(View.VISIBLE);
            holder.suffixText.setTextSize(textSize / 2.0f);
            holder.suffixText.setText(postfix);
            holder.suffixText.setTextColor(color);
        }
    }


    public  static final int ZERO_VALUE=0;
    public final boolean isLongText(String text,boolean withPrefix){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this, withPrefix, text});
        }
        // Long means prefixed and more than 9 characters once the prefix is removed: 10 digits
        // count as long, 9 do not.
        return withPrefix&& text.length()>9;
    }
    public final float scaleText(float trueTextSize,boolean isLongText){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Float) surgeon.surgeon$dispatch("5", new Object[]{this, trueTextSize, isLongText});
        }
        // Long text is cut to two thirds, for example from 30 to 20; any other size passes through
        // unchanged.
        return (isLongText?(trueTextSize * 2.0f / 3.0f):trueTextSize);
    }

}
