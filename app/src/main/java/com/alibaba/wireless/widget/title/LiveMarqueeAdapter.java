/*
 * Drives the rows of a rotating search-hint marquee from a JSON array of hot-word items.
 * onCreateView inflates a row and stores a RowViewHolder in the view's tag. onUpdateView later
 * reads that tag, picks an item by sequence number, binds its text, colors, icon and label, then
 * applies the adapter-wide text style. Binding also installs a click handler that navigates to the
 * item's link, logs a one-time exposure event, and passes the current word, link and track info to
 * HintManager. Config and the style setters must be set before views are created or updated.
 */
package com.alibaba.wireless.widget.title;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.LottieListener;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.ut.util.PageUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.widget.SafeLottieAnimationView;

import java.util.HashMap;
import java.util.Map;

/**
 * Items are read from mData by position in onUpdateView, so replacing the array through setData
 * changes later rows but leaves already bound rows untouched.
 */
public class LiveMarqueeAdapter {
    /**
     * Array of item objects with keys such as "word", "linkUrl" and "trackInfo"; commitEvent
     * writes an "isTracked" flag back into these same objects.
     */
    private JSONArray mData;
    private int time = 0;
    private final ImageService mImageService = ServiceManager.get(ImageService.class);
    private boolean use24V1Style = false;
    private boolean use24V2Style = false;
    /**
     * Chooses between the content and content_exp text views when a row is created, and whether a
     * plain-text color is applied when an item has no foreground color.
     */
    private Config config;
    private boolean mIsRed;
    /**
     * Applied in onUpdateView after binding and after the 24 style colors, so a non-empty value
     * overrides both; it must be a string Color.parseColor accepts.
     */
    private String textColor = "";
    /**
     * Called from the row click handler after navigation has been requested, with the clicked
     * item's JSON.
     */
    private SearchNavigatorMarquee.OnSearchClickListener listener;

    /**
     * One holder per inflated row view, found again through the view tag; its data field holds the
     * item last bound to it.
     */
    public class RowViewHolder {
        JSONObject data;
        View root;
        TextView title;
        ImageView ivLeft, ivRight;
        SafeLottieAnimationView lottieAnimationView;
        LinearLayout labelLl;
        TextView labelTv;

        private RowViewHolder() {}

        /**
         * Builds a fresh holder rather than filling this one, so the instance this is called on is
         * only a factory; the new holder is the one stored in the view tag for getTagObj.
         */
        RowViewHolder create(View root) {
            RowViewHolder holder = new RowViewHolder();

            holder.root = root;

            holder.ivLeft = (ImageView) root.findViewById(R.id.iv_left);
            // Only one of the two text views stays visible, and title points to it, so later text
            // and color calls reach the visible one.
            if (config != null && config.isBoldStyle()){
                root.findViewById(R.id.content).setVisibility(View.GONE);
                root.findViewById(R.id.content_exp).setVisibility(View.VISIBLE);
                holder.title = (TextView) root.findViewById(R.id.content_exp);
            }else {
                root.findViewById(R.id.content).setVisibility(View.VISIBLE);
                root.findViewById(R.id.content_exp).setVisibility(View.GONE);
                holder.title = (TextView) root.findViewById(R.id.content);
            }

            holder.ivRight = (ImageView) root.findViewById(R.id.iv_right);
            // This color is set at creation; bindData can still replace it with an item's
            // foregroundColor, and onUpdateView with the style or textColor overrides.
            if (config != null && config.isWhiteStyle()) {
                holder.title.setTextColor(Color.parseColor("#FF4000"));
                holder.title.getPaint();
            }
            holder.lottieAnimationView = root.findViewById(R.id.lottie_exp);
            holder.labelLl = root.findViewById(R.id.label_ll);
            holder.labelTv = root.findViewById(R.id.label_tv);
            root.setTag(holder);

            return holder;
        }

        /**
         * A plain string "word" only sets the text; only the object form changes background, text
         * color, icon and label, so for string items those views keep whatever the previous item
         * set.
         */
        void bindData(final JSONObject data) {
            if (root == null) {
                return;
            }

            this.data = data;
            if (data.get("word") instanceof String) {
                title.setText(data.getString("word"));
            } else if (data.get("word") instanceof JSONObject) {
                JSONObject word = data.getJSONObject("word");
                final JSONObject tagConfig = word.getJSONObject("tagConfig");
                if (word.containsKey("text") && !TextUtils.isEmpty(word.getString("text"))) {
                    title.setText(word.getString("text"));
                }
                // A background that cannot be parsed is logged and leaves the previous background;
                // a missing one resets it to transparent.
                if (word.containsKey("backgroundColor") && !TextUtils.isEmpty(word.getString("backgroundColor"))) {
                    try {
                        title.setBackgroundColor(Color.parseColor(word.getString("backgroundColor")));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                } else {
                    title.setBackgroundColor(Color.TRANSPARENT);
                }

                // Same rule for the text color: an unparsable value keeps the current color.
                if (word.containsKey("foregroundColor") && !TextUtils.isEmpty(word.getString("foregroundColor"))) {
                    try {
                        title.setTextColor(Color.parseColor(word.getString("foregroundColor")));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                } else if (null == config || (null != config && !config.isBoldStyle())){
                    title.setTextColor(Color.parseColor("#777777"));
                }
                // Icon choice follows a fixed order: Lottie from iconLottie if it loads and passes
                // preLoadLottie, otherwise the iconPic image, otherwise no icon.
                if (tagConfig != null) {
                    if (tagConfig.containsKey("iconLottie") && !TextUtils.isEmpty(tagConfig.getString("iconLottie"))) {
                        final String lottieUrl=tagConfig.getString("iconLottie");
                        // The composition is fetched only to inspect its image assets. On success
                        // the view loads the same URL itself, so the icon state changes only when
                        // one of these callbacks runs.
                        LottieCompositionFactory.fromUrl(lottieAnimationView.getContext(),lottieUrl)
                                .addListener(new LottieListener<LottieComposition>() {
                                    @Override
                                    public void onResult(LottieComposition composition) {
                                        // The holder may be rebound to another item while the
                                        // download runs; comparing by reference drops results
                                        // meant for the old item.
                                        if (RowViewHolder.this.data != data) {
                                            return;
                                        }
                                        // preLoadLottie returning false means the composition has
                                        // image assets with a directory name, so the static
                                        // iconPic is shown instead.
                                        if (!preLoadLottie(composition)) {
                                            if (tagConfig.containsKey("iconPic") && !TextUtils.isEmpty(tagConfig.getString("iconPic"))) {
                                                ivRight.setVisibility(View.VISIBLE);
                                                lottieAnimationView.setVisibility(View.GONE);
                                                mImageService.bindImage(ivRight, tagConfig.getString("iconPic"));
                                            } else {
                                                ivRight.setVisibility(View.GONE);
                                            }
                                        } else {
                                            lottieAnimationView.setVisibility(View.VISIBLE);
                                            lottieAnimationView.setAnimationFromUrl(lottieUrl);
                                            lottieAnimationView.playAnimation();
                                            ivRight.setVisibility(View.GONE);
                                        }
                                    }
                                }).addFailureListener(new LottieListener<Throwable>() {
                            @Override
                            public void onResult(Throwable result) {
                                // on a load failure the row falls back to the static iconPic
                                if (RowViewHolder.this.data != data) {
                                    return;
                                }
                                // Hides the animation view on failure in case an earlier item left
                                // it visible.
                                lottieAnimationView.setVisibility(View.GONE);
                                if (tagConfig.containsKey("iconPic") && !TextUtils.isEmpty(tagConfig.getString("iconPic"))) {
                                    ivRight.setVisibility(View.VISIBLE);
                                    mImageService.bindImage(ivRight, tagConfig.getString("iconPic"));
                                } else {
                                    ivRight.setVisibility(View.GONE);
                                }
                            }
                        });

                    } else {
                        // No iconLottie, so any animation from an earlier binding is hidden before
                        // the static icon is considered.
                        lottieAnimationView.setVisibility(View.GONE);
                        if (tagConfig.containsKey("iconPic") && !TextUtils.isEmpty(tagConfig.getString("iconPic"))) {
                            ivRight.setVisibility(View.VISIBLE);
                            lottieAnimationView.setVisibility(View.GONE);
                            mImageService.bindImage(ivRight, tagConfig.getString("iconPic"));
                        } else {
                            ivRight.setVisibility(View.GONE);
                        }
                    }
                    // The label badge is shown only for a non-empty "label"; otherwise its
                    // container is hidden.
                    if (tagConfig.containsKey("label") && !TextUtils.isEmpty(tagConfig.getString("label"))) {
                        String label = tagConfig.getString("label");
                        // This local shadows the adapter's textColor field and defaults to white
                        // when the key is absent.
                        String textColor = tagConfig.getString("textColor") == null ? "#ffffff" : tagConfig.getString("textColor");
                        int[] colorArray = new int[]{Color.WHITE, Color.WHITE};
                        // Needs at least two entries; if the first parses and the second does not,
                        // the gradient runs from the first color to white, because each slot is
                        // written only on success.
                        if (tagConfig.containsKey("bgColor")) {
                            JSONArray array = tagConfig.getJSONArray("bgColor");
                            if (array != null && array.size() >= 2) {
                                try {
                                    colorArray[0] = Color.parseColor((String) array.get(0));
                                    colorArray[1] = Color.parseColor((String) array.get(1));
                                } catch (Exception e) {

                                }
                            }
                        }
                        // Left-to-right gradient with 4dp rounded corners, drawn behind the label
                        // text.
                        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colorArray);
                        gradientDrawable.setCornerRadius(DisplayUtil.dipToPixel(4));
                        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                        labelLl.setBackground(gradientDrawable);
                        try {
                            labelTv.setTextColor(Color.parseColor(textColor));
                        } catch (Exception e) {
                            labelTv.setTextColor(Color.WHITE);
                        }
                        labelTv.setText(label);
                        // When an icon is present the label sits flush against it with no left
                        // padding or margin; without one it gets 4dp left padding and a 6dp left
                        // margin.
                        if (tagConfig.containsKey("iconPic") && !TextUtils.isEmpty(tagConfig.getString("iconPic"))
                                || tagConfig.containsKey("iconLottie") && !TextUtils.isEmpty(tagConfig.getString("iconLottie"))) {
                            labelLl.setPadding(DisplayUtil.dipToPixel(0), 0, DisplayUtil.dipToPixel(4), 0);
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) labelLl.getLayoutParams();
                            layoutParams.leftMargin = DisplayUtil.dipToPixel(0);
                            labelLl.setLayoutParams(layoutParams);
                        } else {
                            labelLl.setPadding(DisplayUtil.dipToPixel(4), 0, DisplayUtil.dipToPixel(4), 0);
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) labelLl.getLayoutParams();
                            layoutParams.leftMargin = DisplayUtil.dipToPixel(6);
                            labelLl.setLayoutParams(layoutParams);
                        }
                        labelLl.setVisibility(View.VISIBLE);
                        // Fades the label in from transparent over one second each time a row is
                        // bound, so every rotation replays the fade.
                        ObjectAnimator animator = ObjectAnimator.ofFloat(labelLl, "alpha", 0, 1);
                        animator.setDuration(1000);
                        animator.setInterpolator(new AccelerateInterpolator());
                        animator.start();
                    } else {
                        labelLl.setVisibility(View.GONE);
                    }

                } else {
                    //未传tag配置，状态初始化
                    lottieAnimationView.setVisibility(View.GONE);
                    labelLl.setVisibility(View.GONE);
                    ivRight.setVisibility(View.GONE);
                }

            }

            bindEvent();
            commitEvent(data);

        }

        /**
         * Turns off the activity transition when the link carries showAnim with any non-empty
         * value other than "true" (case-insensitive); an absent parameter keeps the default
         * animation.
         */
        private void doIfCloseAnim(String h5Url) {
            if (TextUtils.isEmpty(h5Url)) {
                return;
            }
            Uri uri = Uri.parse(h5Url);
            String showAnimParam = uri.getQueryParameter("showAnim");
            // Example: "...?showAnim=false" disables the transition, while "showAnim=TRUE" or no
            // parameter leaves it alone.
            if (!TextUtils.isEmpty(showAnimParam) && !"true".equalsIgnoreCase(showAnimParam)) {
                if (root.getContext() instanceof Activity) {
                    ((Activity) root.getContext()).overridePendingTransition(0, 0);
                }
            }
        }

        /**
         * Reads data when clicked, not when bound, so a click always uses the item most recently
         * bound to this holder.
         */
        void bindEvent() {
            if (root != null) {
                root.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // take the SPM-B segment from the current page's spm-cnt
                        String urlSpmB = SpmDataCenter.getInstance().getSpmViewValues(PageUtil.getPageName(), "", 0).get("spm-cnt");
                        // spm-cnt is dot-separated; for "a1.b2.c3" the second piece "b2" is handed
                        // to SpmUtil.replaceSpmB for the link, and a value with no dot leaves the
                        // link unchanged.
                        String linkUrl = data.getString("linkUrl");
                        if (TextUtils.isEmpty(urlSpmB)) {
                            Nav.from(null).to(Uri.parse(linkUrl));
                        }else {
                            String[] spmbArray = urlSpmB.split("\\.");
                            if(spmbArray.length>=2) {
                                Nav.from(null).to(Uri.parse(SpmUtil.replaceSpmB(linkUrl, spmbArray[1])));
                            }else{
                                Nav.from(null).to(Uri.parse(linkUrl));
                            }
                        }
                        // Checked after navigation is requested, using the original link rather
                        // than the SPM-rewritten one.
                        doIfCloseAnim(linkUrl);
                        if (listener != null) {
                            listener.onSearchClick(data);
                        }
                    }
                });
            }

        }

        /**
         * Logs at most one exposure per item object: the flag is written into the item itself, and
         * onUpdateView rebinds the same objects from mData, so later rotations skip the log.
         */
        public void commitEvent(JSONObject obj) {
            try {
                JSONObject node = obj;

                // The flag is set before the map is built, so if building it throws, the catch
                // swallows the error and this item is never logged.
                if (node != null && !node.getBooleanValue("isTracked")) {
                    node.put("isTracked", true);
                    HashMap<String, String> map = new HashMap<String, String>();
                    // Only expoData and spmd are copied, renamed to expo_data and spm-cnt; an
                    // empty map is still logged when trackInfo is missing.
                    if(node.containsKey("trackInfo")){
                        JSONObject trackInfo = node.getJSONObject("trackInfo");
                        if (trackInfo.containsKey("expoData")) {
                            map.put("expo_data", trackInfo.getString("expoData"));
                        }
                        if (trackInfo.containsKey("spmd")) {
                            map.put("spm-cnt", trackInfo.getString("spmd"));
                        }
                    }
                    UTLog.viewExpose("hotWordsExpose", map);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public JSONArray getData() {
        return mData;
    }

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    /**
     * Stored by reference, and commitEvent writes flags into these objects.
     */
    public void setData(JSONArray data) {
        this.mData = data;
    }

    /**
     * The holder built here is attached through the view tag, which onUpdateView needs in order to
     * bind the row.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.marquee_content, parent, false);
        new RowViewHolder().create(itemView);
        return itemView;
    }

    public void setUse24V1Style(boolean use24V1Style) {
        this.use24V1Style = use24V1Style;
    }

    public void setUse24V2Style(boolean use24V2Style) {
        this.use24V2Style = use24V2Style;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void redIcon() {
        mIsRed = true;
    }

    /**
     * Binds the item chosen by sequence, then applies the adapter-wide styles, so their order
     * decides which color wins: item color, then the 24 V1 or V2 grey, then textColor.
     */
    public void onUpdateView(View itemView, final int sequece) {
        final RowViewHolder holder = getTagObj(itemView, RowViewHolder.class);
        if (holder == null) {
            return;
        }

        TextView textView = holder.title;

        // Kept in a local so the size check and the indexed read use the same array.
        final JSONArray data = mData;
        if (itemView == null || data == null || data.size() == 0) {
            return;
        }

        // The sequence wraps around the list; with three items, sequence 7 picks index 1.
        JSONObject item = data.getJSONObject(sequece % data.size());
        if (item == null) {
            return;
        }
        holder.bindData(item);
        // V1 takes precedence when both style flags are set; either one also fixes the text size
        // at 13sp.
        if (use24V1Style) {
            textView.setTextColor(Color.parseColor("#999999"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        } else if (use24V2Style) {
            textView.setTextColor(Color.parseColor("#66000000"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        }
        if (!TextUtils.isEmpty(textColor)) {
            textView.setTextColor(Color.parseColor(textColor));
        }

        // The word is passed on only in its object form, while the link and track info are passed
        // for every item, even when null.
        if (item.get("word") != null && item.get("word") instanceof JSONObject) {
            HintManager.getInstance().setWord(item.getJSONObject("word"));
        }
        HintManager.getInstance().setHint(item.getString("linkUrl"));
        HintManager.getInstance().setTrackInfo(item.getJSONObject("trackInfo"));
    }

    public int getMarqueeAnimationTime() {
        return 0;
    }

    /**
     * Stored value from setMarqueeTime, starting at 0.
     */
    public int getMarqueeTime() {
        return time;
    }

    public void setMarqueeTime(int time) {
        this.time = time;
    }

    /**
     * Exact class comparison, so a tag of a subclass or any other type gives null and onUpdateView
     * does nothing for that view.
     */
    private <T> T getTagObj(View target, Class<T> cls) {

        if (target != null && cls != null) {
            Object tag = target.getTag();
            if (tag != null && tag.getClass() == cls) {
                return (T) tag;
            }
        }

        return null;
    }

    /**
     * Returns true for a composition with no images, or whose image assets all have empty
     * directory names; the first asset with a directory name ends the scan with false.
     */
    private boolean preLoadLottie(LottieComposition lot){
        Map<String, LottieImageAsset> imageAssetMap=lot.getImages();
        if(imageAssetMap!=null){
            for (Map.Entry<String, LottieImageAsset> entry : imageAssetMap.entrySet()) {
                if(entry!=null&&entry.getValue()!=null&&!TextUtils.isEmpty(entry.getValue().getDirName())){
                    // an image asset with a directory name: fall back to the static icon
                    return  false;
                }
            }
        }
        return  true;
    }
    /**
     * Replaces any earlier listener; with null, clicks still navigate but nothing is notified.
     */
    public void setListener(SearchNavigatorMarquee.OnSearchClickListener listener) {
        this.listener = listener;
    }

}
