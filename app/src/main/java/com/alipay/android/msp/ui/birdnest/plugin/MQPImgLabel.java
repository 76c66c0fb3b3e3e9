/*
 * Shows template text with inline images in one TextView. A "text" attribute goes to setSpanText.
 * Plain text is shown directly, while markup is parsed by parse into an HtmlLite.E tree and its
 * img src URLs are loaded asynchronously. Once every URL has succeeded or failed, buildSpan turns
 * the tree into spans. showText posts the result to the view, measures it against the width
 * captured in setRect, and reports the size through the "dataReady" callback. It may then run a
 * typing animation configured by the "value" attribute. loadGeneration makes image callbacks from
 * text that has since been replaced do nothing.
 */
package com.alipay.android.msp.ui.birdnest.plugin;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.template.AbsFBPlugin;
import com.alipay.android.app.template.FBPluginCtx;
import com.alipay.android.app.template.HtmlLite;
import com.alipay.android.msp.core.callback.ImageLoadCallback;
import com.alipay.android.msp.utils.LogUtil;
import com.alipay.android.msp.utils.UIUtil;
import com.alipay.android.msp.utils.ui.ImageLoader;
import com.braletro.FBTools;
import com.braletro.FBView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 自定义的图文混排标签
 * 属性:
 * font-size: 文字大小
 * 子标签：
 * img: <img src=\"" + imgUrl + "\" scale=\"0.9\"/>
 */
public class MQPImgLabel extends AbsFBPlugin {

    private static final String TAG = "MQPImgLabel";

    private TextView mTextView;
    private FBPluginCtx mFBPluginCtx;
    /**
     * Text size in dp, 18 until a font-size CSS value arrives; buildSpan also uses it as the base
     * edge length of every inline image.
     */
    private float fontSize = 18;
    private Context mContext;
    /**
     * First positive width passed to setRect; while it stays 0, showText neither measures nor
     * sends "dataReady".
     */
    private float maxWidth = 0;
    /**
     * Keys are the URLs of the current load; values start as null placeholders so the map size
     * equals the number of requested URLs, and a null left after loading means that image failed.
     */
    private Map<String, Drawable> imgUrlToDrawable = new HashMap<>();
    /**
     * URLs whose load has ended, successfully or not; loading is complete when its size reaches
     * the size of imgUrlToDrawable.
     */
    private List<String> finishLoadImageUrls = new ArrayList<>();
    /**
     * Bumped by every setSpanText; each load captures the value it started with and drops
     * callbacks once the counter has moved on.
     */
    private volatile int loadGeneration = 0;
    /**
     * Captures a key made of word characters, '|' or '-', and a value running up to a quote or
     * whitespace, with quotes optional; for example src="a.png" scale="0.9" yields src=a.png and
     * scale=0.9.
     */
    private static final Pattern pattern = Pattern.compile("\\s*([\\w|-]+)\\s*=\\s*[\"|']?([^\"'\\s]+)[\"|']?");

    public MQPImgLabel(Context context, FBPluginCtx fbPluginCtx, int alwaysLoad) {
        // The application context is kept and later used for dp conversion, the line-height
        // calculation and image loading.
        this.mContext = context.getApplicationContext();
        this.mFBPluginCtx = fbPluginCtx;
    }

    /**
     * Cuts the string at "px" if present, otherwise at "rem", and parses what precedes it, so
     * "16px" gives 16 and "1.5rem" gives 1.5 with no rem scaling; text with no number, such as
     * "abc", falls back to 18.
     */
    public float parseFontSize(String sizeStr) {
        int px = sizeStr.indexOf(sizeStr.contains("px") ? "px" : "rem");
        String sizeNum = sizeStr;
        if (px != -1) {
            sizeNum = sizeStr.substring(0, px);
        }
        float fontSize = 0;
        try {
            fontSize = Float.parseFloat(sizeNum);
            return fontSize;
        } catch (NumberFormatException exception) {
            return 18;
        }
    }

    /**
     * The natural line height is descent minus ascent in pixels, and the wanted height is
     * lineHeight times FBTools.getDp. Only a larger wanted height has an effect, and the
     * difference goes both into line spacing and top padding. For example, a wanted 20 with a
     * factor of 3 gives 60 px; against a 48 px font this adds 12 px. A smaller wanted height
     * leaves the view unchanged.
     */
    public void applyLineHeightV2(Context context, TextView textView, float lineHeight) {
        Paint.FontMetricsInt metricsInt = textView.getPaint().getFontMetricsInt();
        int baseline = metricsInt.descent - metricsInt.ascent;
        int spacing = (int) (FBTools.getDp(context) * lineHeight);
        if (spacing > baseline) {
            int lineSpacing = spacing - baseline;
            textView.setLineSpacing(lineSpacing, 1);
            textView.setPadding(0, lineSpacing, 0, 0);
        }
    }

    @Override
    public boolean updateCSS(String key, String value) {
        switch (key) {
            case "font-size":
                float fs = parseFontSize(value);
                // Stored as well as applied because image bounds are computed from it, so only
                // images built after this call follow the new size.
                this.fontSize = fs;
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fs);
                break;
            case "line-height-v2":
                float lineHeight = parseFontSize(value);
                applyLineHeightV2(mContext, mTextView, lineHeight);
                break;
            case "color":
                int color = FBTools.parseColor(value, null, 0, false);
                mTextView.setTextColor(color);
                break;
        }

        return true;
    }

    @Override
    public boolean updateAttr(String key, String value) {
        switch (key) {
            case "text":
                setSpanText(value);
                break;
            case "value":
                try {
                    if (!TextUtils.isEmpty(value)) {
                        JSONObject valueObj = JSON.parseObject(value);
                        int isTypeWriting = valueObj.getIntValue("enableTyping");
                        // These fields are read only when a posted showText runs, so a "value"
                        // that arrives before that run still applies to that text.
                        enableTextAnimation = isTypeWriting;
                        if (isTypeWriting == ENABLE_TEXT_ANIMATION) {
                            int typingSpeed = valueObj.getIntValue("typingSpeed");
                            textAnimationInterval = typingSpeed;
                        } else {
                            textAnimationInterval = -1;
                        }
                    } else {
                        LogUtil.e(TAG, "updateAttr", "value is empty!");
                    }
                } catch (Throwable throwable) {
                    LogUtil.e(TAG, "updateAttr", "updateAttr value faied!" + throwable.getMessage());
                }
                break;
            default:
                break;
        }

        return true;
    }

    @Override
    public boolean setRect(float left, float top, float width, float height) {
        // Only the first positive width is kept; later widths from relayouts are ignored for
        // measuring.
        if (this.maxWidth <= 0 && width > 0) {
            this.maxWidth = width;
        }
        return super.setRect(left, top, width, height);
    }

    @Override
    public View createView(Context context) {
        mTextView = new TextView(context);
        return mTextView;
    }

    @Override
    public boolean onLoadFinish() {
        return super.onLoadFinish();
    }

    private void buildAndShowSpanText(HtmlLite.E parent) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder = buildSpan(parent, builder);
        showText(builder);
    }

    /**
     * Walks the tree depth first into the one shared builder. An element with children contributes
     * only through its children. A leaf "img" becomes a single space covered by an ImageSpan, and
     * a leaf of any other tag appends its text.
     */
    private SpannableStringBuilder buildSpan(HtmlLite.E parent, SpannableStringBuilder builder) {
        if (parent.children == null) {
            if ("img".equals(parent.tag)) {
                if (parent.props != null) {
                    //只有标签属性才能够设置
                    Iterator<String> propsIterator = parent.props.keySet().iterator();
                    Drawable drawable = null;
                    float xscale = 1;
                    float yscale = 1;
                    float scale;
                    while (propsIterator.hasNext()) {
                        String key = propsIterator.next();
                        String value = parent.props.get(key);
                        // A src whose image failed maps to null, so that image is left out
                        // entirely, placeholder space included.
                        if ("src".equals(key)) {
                            drawable = imgUrlToDrawable.get(value);
                        } else if ("xscale".equals(key)) {
                            xscale = Float.parseFloat(value);
                        } else if ("yscale".equals(key)) {
                            yscale = Float.parseFloat(value);
                        } else if ("scale".equals(key)) {
                            scale = Float.parseFloat(value);
                            xscale = scale;
                            yscale = scale;
                        }
                    }
                    if (drawable != null) {
                        // Edge is fontSize times scale, converted to pixels and truncated;
                        // fontSize 18, scale 0.9 and a factor of 3 give 16.2 * 3 = 48.6, so 48 px.
                        float width = fontSize * xscale;
                        width = (int) (width * UIUtil.getDp(mContext));
                        float height = fontSize * yscale;
                        height = (int) (height * UIUtil.getDp(mContext));
                        drawable.setBounds(0, 0, (int) width, (int) height);
                        ImageSpan imgSpan = null;
                        // ImageSpan.ALIGN_CENTER exists only from API 29 (Q), so older devices
                        // align the image to the text baseline instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            imgSpan = new ImageSpan(drawable, ImageSpan.ALIGN_CENTER);
                        } else {
                            imgSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                        }
                        builder.append(" ");
                        builder.setSpan(imgSpan, builder.length() - 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(parent.text)) {
                    builder.append(parent.text);
                }
            }
        } else {
            for (int i = 0; i < parent.children.size(); i++) {
                HtmlLite.E cur = parent.children.get(i);
                buildSpan(cur, builder);
            }
        }
        return builder;
    }


    private void setSpanText(String value) {
        // Stops any typing in progress and invalidates pending image callbacks before the new
        // content is decided.
        stopTextAnimation();
        loadGeneration++;
        // Without '<' there is no markup to parse. Markup that names no image src is likewise
        // shown as the raw string, tags included.
        if (!value.contains("<")) {
            showText(value);
            return;
        }
        HtmlLite.E elem = new HtmlLite.E();
        parse(value, elem);
        Set<String> imgUrls = getImageUrls(elem);
        if (imgUrls.isEmpty()) {
            showText(value);
            return;
        }
        loadImages(imgUrls, () -> buildAndShowSpanText(elem));
    }


    /**
     * Clears the shared maps, so only the most recent load is tracked. One throwaway ImageView is
     * handed to the loader for every URL. The Set has already removed duplicate URLs. A failure
     * also counts as finished, so a single bad URL does not block the others; with two URLs where
     * one fails, both counts reach 2 and the text is built without the failed image.
     */
    private void loadImages(Set<String> imgUrls, Runnable onFinish) {
        imgUrlToDrawable.clear();
        finishLoadImageUrls.clear();
        final int generation = loadGeneration;
        ImageView icon = new ImageView(mContext);
        for (String imgUrl : imgUrls) {
            // The placeholder is put before the load starts so checkFinishLoadImageUrls waits for
            // every URL of the batch.
            imgUrlToDrawable.put(imgUrl, null);
            ImageLoader.loadImage(icon, imgUrl, false, null, mContext, new ImageLoadCallback() {
                @Override
                public void onLoadSuccess(int code, int width, Object result) {
                    if (generation != loadGeneration) {
                        return;
                    }
                    imgUrlToDrawable.put(imgUrl, (Drawable) result);
                    finishLoadImageUrls.add(imgUrl);
                    checkFinishLoadImageUrls(onFinish);
                }

                @Override
                public void onLoadFailure(int code, int width, Object result) {
                    if (generation != loadGeneration) {
                        return;
                    }
                    finishLoadImageUrls.add(imgUrl);
                    checkFinishLoadImageUrls(onFinish);
                }
            });
        }
    }


    /**
     * A leaf img with a src gives that URL, and any other leaf gives nothing. Elements with
     * children give the union of their children's sets, so the root yields all image URLs in the
     * tree.
     */
    private static Set<String> getImageUrls(HtmlLite.E elem) {
        if (elem.children == null && "img".equals(elem.tag)) {
            String imgUrl = elem.props == null ? null : elem.props.get("src");
            if (imgUrl != null) {
                return Collections.singleton(elem.props.get("src"));
            } else {
                return Collections.emptySet();
            }
        }
        if (elem.children != null) {
            Set<String> imgUrls = new HashSet<>();
            for (int i = 0; i < elem.children.size(); i++) {
                Set<String> imgUrlsChild = getImageUrls(elem.children.get(i));
                if (imgUrlsChild != null) {
                    imgUrls.addAll(imgUrlsChild);
                }
            }
            return imgUrls;
        }
        return Collections.emptySet();
    }

    private void checkFinishLoadImageUrls(Runnable onFinish) {
        // Fires onFinish once every requested URL has reported success or failure.
        if (finishLoadImageUrls.size() == imgUrlToDrawable.size() && onFinish != null) {
            onFinish.run();
        }
    }

    /**
     * Parses a small tag subset into children of elem. Each leading tag becomes a child only when
     * a matching "</tag>" follows; otherwise parsing stops and the rest is dropped. For example,
     * "Pay <font color=\"red\">5</font> now" yields a text child "Pay ", a font child "5" and a
     * text child " now".
     */
    private static void parse(String value, HtmlLite.E elem) {
        // rule: <tag props>text</tag>tag2</tag2>
        String tag = null;
        while (value.startsWith("<")) {
            Map<String, String> props = null;
            int index = value.indexOf(" ");
            int close = value.indexOf(">");
            // The tag name ends at the first space if it comes before '>', otherwise at '>'. In
            // the latter case index is reset to 0, so the attribute slice is just "<tag", which
            // the pattern cannot match because it has no '='.
            if (index != -1 && (close == -1 || index < close)) {
                tag = value.substring(1, index);
            } else {
                index = value.indexOf(">");
                tag = value.substring(1, index);
                index = 0;
            }
            int secondIndex = value.indexOf(">", index);

            if (secondIndex != -1) {
                String props_str = value.substring(index, secondIndex);
                props_str = props_str.trim();

                //<div width="90px" height="30px" align="center" class="birdnest_style" />
                //<img src="url" scale="0.8" />
                if (!TextUtils.isEmpty(props_str)) {
                    Matcher matcher = pattern.matcher(props_str);
                    while (matcher.find()) {
                        String attrkey = matcher.group(1);
                        String attrValue = matcher.group(2);
                        if (props == null) {
                            props = new HashMap();
                        }
                        props.put(attrkey, attrValue);
                    }
                }

                // The closing tag is looked up from the start of the string, so the first "</tag>"
                // anywhere ends the element.
                String end_tag = "</" + tag + ">";
                int next_end_index = value.indexOf(end_tag);
                if (next_end_index != -1) {
                    HtmlLite.E child = new HtmlLite.E();
                    child.tag = tag;
                    child.props = props;
                    //节点下为文本
                    String child_text = value.substring(secondIndex + 1, next_end_index);
                    // Inner text is kept only for font and a, and an a that contains markup is
                    // parsed recursively into its own children; other tags keep attributes but no
                    // text.
                    if ("font".equals(tag)) {
                        child.text = child_text;
                    } else if ("a".equals(tag)) {
                        if (child_text.indexOf("<") == -1) {
                            child.text = child_text;
                        } else {
                            parse(child_text, child);
                        }
                    }
                    if (elem.children == null) {
                        elem.children = new ArrayList<>();
                    }
                    elem.children.add(child);
                    // Only the root, whose tag is null, continues past the closing tag, and only
                    // if at least one character follows it; nested parses stop after their first
                    // tag.
                    if (elem.tag == null && next_end_index + end_tag.length() <= value.length() - 1) {
                        value = value.substring(next_end_index + end_tag.length(), value.length());
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            } else {
                return;
            }
        }
        // Text up to the next '<' becomes a "text" leaf, and the remainder, starting at '<', is
        // parsed again into the same parent.
        int next = value.indexOf("<");
        if (elem.children == null) {
            elem.children = new ArrayList<>();
        }
        if (next == -1) {
            HtmlLite.E textE = new HtmlLite.E();
            textE.text = (value);
            textE.tag = "text";
            elem.children.add(textE);
        } else {
            HtmlLite.E textE = new HtmlLite.E();
            textE.text = (value.substring(0, next));
            textE.tag = "text";
            elem.children.add(textE);
            value = value.substring(next, value.length());
            parse(value, elem);
        }
    }


    /**
     * Value of "enableTyping" that turns the typing animation on.
     */
    private static final int ENABLE_TEXT_ANIMATION = 1;
    private int enableTextAnimation = -1;
    /**
     * Milliseconds per character; -1 when typing is off, and typing runs only when this is above
     * 0.
     */
    private int textAnimationInterval = -1;
    private ValueAnimator textAnimator;
    /**
     * Complete text being typed out; the update and end listeners read it.
     */
    private CharSequence fullText;

    /**
     * Posts to the view's thread so it can be called from image-loader callbacks. The full text is
     * set and measured before any animation clears it, so the size reported to the host is that of
     * the final text.
     */
    private void showText(final CharSequence text) {
        mTextView.post(new Runnable() {
            @Override
            public void run() {
                mTextView.setText(text);

                if (maxWidth > 0) {
                    int widthSpec = View.MeasureSpec.makeMeasureSpec((int) maxWidth, View.MeasureSpec.AT_MOST);
                    int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    mTextView.measure(widthSpec, heightSpec);

                    int height = mTextView.getMeasuredHeight();
                    int width = mTextView.getMeasuredWidth();
                    float dp = UIUtil.getDp(mContext);

                    // Pixels converted to dp, rounding up; the 0.01 keeps exact multiples from
                    // rising. With a factor of 3, 100 px gives (100 + 2.99) / 3 = 34.33, so 34,
                    // while 99 px gives 33.99, so 33.
                    height = (int) ((height + dp - 0.01) / dp);
                    width = (int) ((width + dp - 0.01) / dp);
                    JSONObject result = new JSONObject();
                    result.put("height", Integer.valueOf(height));
                    result.put("width", Integer.valueOf(width));
                    FBView.nativePlatformInvokeCallback(getNode(), "dataReady", result.toJSONString());
                }

                if (enableTextAnimation == ENABLE_TEXT_ANIMATION && textAnimationInterval > 0 && !TextUtils.isEmpty(text)) {
                    startTextAnimation(text);
                }
            }
        });
    }

    /**
     * Animates a character count from 0 to the length over length times the interval, linearly
     * because a null interpolator is set; 40 characters at 50 ms take 2000 ms. Each update shows
     * the prefix, and subSequence of a Spanned keeps image spans, so images appear as they are
     * reached.
     */
    private void startTextAnimation(CharSequence text) {
        stopTextAnimation();
        if (TextUtils.isEmpty(text)) {
            mTextView.setText("");
            return;
        }
        fullText = text;
        final int textLength = text.length();
        mTextView.setText("");
        textAnimator = ValueAnimator.ofInt(0, textLength);
        final long duration = (long) textLength * textAnimationInterval;
        textAnimator.setDuration(duration);
        textAnimator.setInterpolator(null);
        final WeakReference<TextView> textViewRef = new WeakReference<>(mTextView);
        textAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                TextView textView = textViewRef.get();
                if (textView != null && value <= textLength) {
                    textView.setText(fullText.subSequence(0, value));
                }
            }
        });
        textAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                TextView textView = textViewRef.get();
                if (textView != null) {
                    textView.setText(fullText);
                    textAnimator = null;

                    FBView hostView = getHostFbView();
                    if (hostView == null || hostView.isDestroyed()) {
                        LogUtil.record(4, "onAnimationEnd", "hostView is destroyed!");
                        return;
                    }
                    FBView.nativePlatformInvokeCallback(getNode(), "animationEnd", "");
                }
            }
        });
        textAnimator.start();
    }

    /**
     * Cancelling before clearing the field lets the end listener run against the animation that is
     * being stopped.
     */
    private void stopTextAnimation() {
        if (textAnimator != null) {
            textAnimator.cancel();
            textAnimator = null;
        }
    }

    /**
     * Builds and shows spans for a tree parsed elsewhere, using whatever drawables the last load
     * left in imgUrlToDrawable; images not found there are skipped.
     */
    public static void invokeSetSpanText(MQPImgLabel label, HtmlLite.E elem) {
        label.buildAndShowSpanText(elem);
    }

}
