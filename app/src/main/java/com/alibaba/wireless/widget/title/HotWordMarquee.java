/*
 * Drives a hot-word marquee: it keeps a JSON array of items, a Config and style flags, and renders
 * one item at a time into views held by a ViewSwitcher. inflateItemView inflates marquee_content
 * and lets ViewHolder2.setupViews tag the view with a holder; bindView later reads that tag, picks
 * the item at the wrapped position, calls ViewHolder2.bind, applies the gray, translucent or
 * explicit text colour, and copies word, link and tracking data into the HotWordHolder singleton.
 * bind draws the word, label and icon, attaches a HotWordClickListener and reports exposure once
 * per item. setConfig must run before inflateItemView, since setupViews picks the content view
 * from the config. Almost every method first offers the call to the static $surgeonFlag dispatch
 * hook and runs its own body only when that hook does not support the method's index.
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
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.LottieListener;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.widget.SafeLottieAnimationView;

import java.util.HashMap;
import java.util.Map;

import service.ServiceLocator;

/**
 * Feeds hot word items to a ViewSwitcher marquee and mirrors the shown item into HotWordHolder.
 */
public final class HotWordMarquee {
    /**
     * When InstrumentAPI.support accepts this flag for a method's index string, the method hands
     * its receiver and arguments to surgeon$dispatch and returns that result instead of running
     * its own body.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Resolved once when the marquee is constructed; bind uses it to load the static right icon
     * from tagConfig's iconPic.
     */
    public final ImageService imageService = ServiceLocator.get(ImageService.class);
    /**
     * Read by setupViews to choose the normal or bold content view and by bind for text colours;
     * null counts as neither bold nor white style.
     */
    public Config config;
    /**
     * Set only by setGrayStyle; no method here turns it off again.
     */
    public boolean grayStyle = false;
    /**
     * Items are JSONObjects; bindView indexes them modulo the array size, and bind writes an
     * isTracked flag into each one it reports.
     */
    public JSONArray items;
    /**
     * Read by HotWordClickListener through getMarquee after it navigates; a null listener simply
     * skips the callback.
     */
    public SearchNavigatorMarquee.OnSearchClickListener searchClickListener;
    /**
     * Empty means no override; otherwise bindView passes it to Color.parseColor, so it must be a
     * colour string such as "#333333".
     */
    public String textColor = "";
    /**
     * Consulted only when grayStyle is false, because bindView checks gray first.
     */
    public boolean translucentStyle = false;

    /**
     * Caches the views of one marquee item and the item currently bound to it.
     */
    public final class ViewHolder2 {
        /**
         * Separate from the outer class's flag, so the holder's methods are dispatched on their
         * own.
         */
        private static transient ISurgeon $surgeonFlag;
        /**
         * Set by bind; the click listener reads it at click time, and the Lottie callback compares
         * it by identity to spot a later rebind.
         */
        public JSONObject currentWord;
        /**
         * These view references are filled only by setupViews on the holder it creates and tags
         * onto the view; bind expects all of them to be non-null once itemView is set.
         */
        public ImageView rightIcon;
        public View itemView;
        public TextView contentText;
        public TextView labelText;
        public LinearLayout labelLayout;
        public SafeLottieAnimationView lottieIcon;

        /**
         * Renders one item into the cached views, branching on whether "word" is a String or a
         * JSONObject; any other type leaves text and decorations as they were but still attaches
         * the click listener and runs the exposure report. A holder without itemView does nothing
         * at all.
         */
        public final void bind(final JSONObject item) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, item});
            } else if (this.itemView != null) {
                // Stored before any view is touched so a click always reads the item last bound.
                this.currentWord = item;
                // "word" may be a plain string or an object carrying text, colours and tagConfig.
                if (item.get("word") instanceof String) {
                    // A plain string is shown as is, with no tagConfig, so no icon or label can
                    // apply.
                    this.contentText.setText(item.getString("word"));
                    // A plain word carries no decoration, so anything left from an earlier bind is cleared.
                    this.contentText.setBackgroundColor(Color.TRANSPARENT);
                    // White style turns the text orange; bold style without white keeps whatever
                    // colour the view already has; every other case gets grey.
                    Config wordConfig = HotWordMarquee.this.config;
                    if (wordConfig != null && wordConfig.isWhiteStyle()) {
                        this.contentText.setTextColor(Color.parseColor("#FF4000"));
                    } else if (wordConfig == null || !wordConfig.isBoldStyle()) {
                        this.contentText.setTextColor(Color.parseColor("#777777"));
                    }
                    this.lottieIcon.setVisibility(View.GONE);
                    this.labelLayout.setVisibility(View.GONE);
                    this.rightIcon.setVisibility(View.GONE);
                } else if (item.get("word") instanceof JSONObject) {
                    // tagConfig may be absent, which the tagConfig null check below handles by
                    // hiding all decorations.
                    JSONObject word = item.getJSONObject("word");
                    final JSONObject tagConfig = word.getJSONObject("tagConfig");
                    // A missing or empty text leaves the TextView's current text unchanged.
                    if (word.containsKey("text") && !TextUtils.isEmpty(word.getString("text"))) {
                        this.contentText.setText(word.getString("text"));
                    }
                    if (word.containsKey("backgroundColor") && !TextUtils.isEmpty(word.getString("backgroundColor"))) {
                        try {
                            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB";
                            // anything else throws IllegalArgumentException, which is caught and
                            // leaves the previous background in place.
                            this.contentText.setBackgroundColor(Color.parseColor(word.getString("backgroundColor")));
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Reset to transparent so a recycled view does not keep a previous item's
                        // background.
                        this.contentText.setBackgroundColor(Color.TRANSPARENT);
                    }
                    if (!word.containsKey("foregroundColor") || TextUtils.isEmpty(word.getString("foregroundColor"))) {
                        Config config = HotWordMarquee.this.config;
                        // Bold style keeps its own text colour, so the grey default is only
                        // applied otherwise.
                        if (config == null || !config.isBoldStyle()) {
                            this.contentText.setTextColor(Color.parseColor("#777777"));
                        }
                    } else {
                        try {
                            // An unparsable foregroundColor is caught and the text keeps its
                            // previous colour.
                            this.contentText.setTextColor(Color.parseColor(word.getString("foregroundColor")));
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                    if (tagConfig != null) {
                        if (tagConfig.containsKey("iconLottie") && !TextUtils.isEmpty(tagConfig.getString("iconLottie"))) {
                            // Captured as final so the asynchronous listener can use the same URL
                            // when it starts the animation.
                            final String lottieUrl = tagConfig.getString("iconLottie");
                            // The icon choice waits for the composition to load; until then the
                            // views keep their previous visibility.
                            LottieCompositionFactory.fromUrl(this.lottieIcon.getContext(), lottieUrl).addListener(new LottieListener() {
                                private static transient ISurgeon $surgeonFlag;

                                @Override
                                public final void onResult(Object obj) {
                                    LottieComposition lottieComposition = (LottieComposition) obj;
                                    ISurgeon surgeon = $surgeonFlag;
                                    if (InstrumentAPI.support(surgeon, "1")) {
                                        surgeon.surgeon$dispatch("1", new Object[]{this, lottieComposition});
                                    } else if (ViewHolder2.this.currentWord != item) {
                                        return;
                                    } else if (!HotWordMarquee.hasValidImages(HotWordMarquee.this, lottieComposition)) {
                                        // The animation needs image folders, so fall back to the static icon.
                                        if (tagConfig.containsKey("iconPic") && !TextUtils.isEmpty(tagConfig.getString("iconPic"))) {
                                            ViewHolder2.this.rightIcon.setVisibility(View.VISIBLE);
                                            ViewHolder2.this.lottieIcon.setVisibility(View.GONE);
                                            // The static picture is shown and the Lottie view
                                            // hidden, so only one right-side icon is ever visible
                                            // from this path.
                                            HotWordMarquee.this.imageService.bindImage(ViewHolder2.this.rightIcon, tagConfig.getString("iconPic"));
                                            return;
                                        }
                                        // With neither a usable animation nor a static picture, no
                                        // right icon is shown.
                                        ViewHolder2.this.rightIcon.setVisibility(View.GONE);
                                        ViewHolder2.this.lottieIcon.setVisibility(View.GONE);
                                    } else {
                                        // The animation is set from the URL again here rather than
                                        // from the loaded composition.
                                        ViewHolder2.this.lottieIcon.setVisibility(View.VISIBLE);
                                        ViewHolder2.this.lottieIcon.setAnimationFromUrl(lottieUrl);
                                        ViewHolder2.this.lottieIcon.playAnimation();
                                        ViewHolder2.this.rightIcon.setVisibility(View.GONE);
                                    }
                                }
                            }).addFailureListener(new LottieErrorListener());
                        } else {
                            // Without iconLottie no animation can show, so only iconPic decides
                            // whether a static icon appears.
                            this.lottieIcon.setVisibility(View.GONE);
                            if (!tagConfig.containsKey("iconPic") || TextUtils.isEmpty(tagConfig.getString("iconPic"))) {
                                this.rightIcon.setVisibility(View.GONE);
                            } else {
                                this.rightIcon.setVisibility(View.VISIBLE);
                                this.lottieIcon.setVisibility(View.GONE);
                                HotWordMarquee.this.imageService.bindImage(this.rightIcon, tagConfig.getString("iconPic"));
                            }
                        }
                        // A missing or empty label hides the whole label block.
                        if (!tagConfig.containsKey("label") || TextUtils.isEmpty(tagConfig.getString("label"))) {
                            this.labelLayout.setVisibility(View.GONE);
                        } else {
                            String label = tagConfig.getString("label");
                            // Only a missing textColor defaults to white here; an empty or invalid
                            // value falls to the catch below, which also uses white.
                            String labelColor = tagConfig.getString("textColor") == null ? "#ffffff" : tagConfig.getString("textColor");
                            // -1 is opaque white, used when bgColor has fewer than two entries or
                            // fails to parse.
                            int[] gradientColors = {-1, -1};
                            if (tagConfig.containsKey("bgColor")) {
                                JSONArray bgColors = tagConfig.getJSONArray("bgColor");
                                // Only the first two entries are used; a longer array's extra
                                // colours are ignored.
                                if (bgColors != null && bgColors.size() >= 2) {
                                    try {
                                        // A non-string entry throws ClassCastException, which the
                                        // catch of Exception also absorbs.
                                        gradientColors[0] = Color.parseColor((String) bgColors.get(0));
                                        // If the second colour fails, the first may already be
                                        // set, giving a half-parsed gradient.
                                        gradientColors[1] = Color.parseColor((String) bgColors.get(1));
                                    } catch (Exception unused) {
                                    }
                                }
                            }
                            // The label background runs from the first colour on the left to the
                            // second on the right, e.g. ["#FF0000","#FF8800"] fades red to orange.
                            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientColors);
                            gradientDrawable.setCornerRadius(DensityUtil2.dp2px(4.0f));
                            // 0 is GradientDrawable.RECTANGLE, so the corner radius above rounds a
                            // rectangle.
                            gradientDrawable.setShape(0);
                            this.labelLayout.setBackground(gradientDrawable);
                            // An invalid textColor falls back to white.
                            try {
                                this.labelText.setTextColor(Color.parseColor(labelColor));
                            } catch (Exception unused) {
                                this.labelText.setTextColor(-1);
                            }
                            this.labelText.setText(label);
                            // Next to an icon the label sits flush; alone it gets 6 dp left margin
                            // and 4 dp padding on both sides.
                            if ((tagConfig.containsKey("iconPic") && !TextUtils.isEmpty(tagConfig.getString("iconPic"))) || (tagConfig.containsKey("iconLottie") && !TextUtils.isEmpty(tagConfig.getString("iconLottie")))) {
                                this.labelLayout.setPadding(DensityUtil2.dp2px(0.0f), 0, DensityUtil2.dp2px(4.0f), 0);
                                // The cast needs labelLayout's parent to supply
                                // LinearLayout.LayoutParams; with another parent it would throw
                                // ClassCastException.
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.labelLayout.getLayoutParams();
                                layoutParams.leftMargin = DensityUtil2.dp2px(0.0f);
                                this.labelLayout.setLayoutParams(layoutParams);
                            } else {
                                this.labelLayout.setPadding(DensityUtil2.dp2px(4.0f), 0, DensityUtil2.dp2px(4.0f), 0);
                                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) this.labelLayout.getLayoutParams();
                                layoutParams2.leftMargin = DensityUtil2.dp2px(6.0f);
                                this.labelLayout.setLayoutParams(layoutParams2);
                            }
                            // Made visible before the fade so the alpha animation starting at 0 is
                            // what the user sees.
                            this.labelLayout.setVisibility(View.VISIBLE);
                            // The label fades in over one second on every bind.
                            ObjectAnimator animator = ObjectAnimator.ofFloat(this.labelLayout, "alpha", new float[]{0.0f, 1.0f});
                            animator.setDuration(1000);
                            animator.setInterpolator(new AccelerateInterpolator());
                            animator.start();
                        }
                    } else {
                        // No tagConfig hides every decoration left from an earlier bind.
                        this.lottieIcon.setVisibility(View.GONE);
                        this.labelLayout.setVisibility(View.GONE);
                        this.rightIcon.setVisibility(View.GONE);
                    }
                }
                // A new listener is attached on every bind; it reads currentWord only when
                // clicked, so it always acts on the item bound last.
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "4")) {
                    surgeon1.surgeon$dispatch("4", new Object[]{this});
                } else {
                    View view = this.itemView;
                    if (view != null) {
                        view.setOnClickListener(new HotWordClickListener(this));
                    }
                }
                ISurgeon surgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon2, "5")) {
                    surgeon2.surgeon$dispatch("5", new Object[]{this, item});
                    return;
                }
                // Exposure is reported once per item.
                try {
                    // The flag is written into the item itself, so it survives rebinding the same
                    // item while the array is kept.
                    if (!item.getBooleanValue("isTracked")) {
                        // Marked before the report is built, so an exception later in this block
                        // still leaves the item counted as reported.
                        item.put("isTracked", Boolean.TRUE);
                        HashMap<String, String> params = new HashMap<>();
                        if (item.containsKey("trackInfo")) {
                            JSONObject trackInfo = item.getJSONObject("trackInfo");
                            if (trackInfo.containsKey("expoData")) {
                                // Keys are renamed for the log call: expoData becomes expo_data
                                // and spmd becomes spm-cnt.
                                params.put("expo_data", trackInfo.getString("expoData"));
                            }
                            if (trackInfo.containsKey("spmd")) {
                                params.put("spm-cnt", trackInfo.getString("spmd"));
                            }
                        }
                        // Sent even with an empty map when the item has no trackInfo; a trackInfo
                        // key holding null throws here and is caught below, with the item already
                        // marked.
                        UTLog.viewExpose("hotWordsExpose", params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Fields stay null until setupViews fills a holder, so a holder made only by this
         * constructor does nothing in bind.
         */
        public ViewHolder2() {
        }

        /**
         * Builds a fresh holder for the given view and stores it as the view's tag; the receiver
         * itself stays unused.
         */
        public final void setupViews(View view) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, view});
                return;
            }
            // The new holder, not the receiver, receives all views and becomes the tag that
            // bindView later reads.
            final ViewHolder2 viewHolder2 = new ViewHolder2();
            viewHolder2.itemView = view;
            ImageView leftIcon = (ImageView) view.findViewById(R.id.iv_left);
            Config config = HotWordMarquee.this.config;
            // Normal and bold styles use two different text views in the same layout; only one is
            // visible.
            if (config == null || !config.isBoldStyle()) {
                // content and content_exp live in the same layout, and the hidden one is never
                // referenced by the holder.
                view.findViewById(R.id.content).setVisibility(View.VISIBLE);
                view.findViewById(R.id.content_exp).setVisibility(View.GONE);
                viewHolder2.contentText = (TextView) view.findViewById(R.id.content);
            } else {
                view.findViewById(R.id.content).setVisibility(View.GONE);
                view.findViewById(R.id.content_exp).setVisibility(View.VISIBLE);
                viewHolder2.contentText = (TextView) view.findViewById(R.id.content_exp);
            }
            viewHolder2.rightIcon = (ImageView) view.findViewById(R.id.iv_right);
            Config config2 = HotWordMarquee.this.config;
            // White style sets orange here as a starting colour; bind sets it again on every
            // plain-word bind.
            if (config2 != null && config2.isWhiteStyle()) {
                viewHolder2.contentText.setTextColor(Color.parseColor("#FF4000"));
                viewHolder2.contentText.getPaint();
            }
            viewHolder2.lottieIcon = (SafeLottieAnimationView) view.findViewById(R.id.lottie_exp);
            viewHolder2.labelLayout = (LinearLayout) view.findViewById(R.id.label_ll);
            viewHolder2.labelText = (TextView) view.findViewById(R.id.label_tv);
            // bindView finds the holder only through this tag, so a view inflated without
            // setupViews is never bound.
            view.setTag(viewHolder2);
        }

        /**
         * A showAnim value other than "true" (any case) turns off the transition of the next
         * Activity; a missing value leaves it.
         */
        public static void overrideAnimation(ViewHolder2 viewHolder2, String url) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{viewHolder2, url});
            } else if (!TextUtils.isEmpty(url)) {
                // For example "...?showAnim=false" disables the transition, while "showAnim=TRUE"
                // or no showAnim parameter leaves the default animation.
                String queryParameter = Uri.parse(url).getQueryParameter("showAnim");
                // overridePendingTransition exists only on Activity, so a non-Activity context
                // skips the override.
                if (!TextUtils.isEmpty(queryParameter) && !"true".equalsIgnoreCase(queryParameter) && (viewHolder2.itemView.getContext() instanceof Activity)) {
                    ((Activity) viewHolder2.itemView.getContext()).overridePendingTransition(0, 0);
                }
            }
        }

        /**
         * Lets HotWordClickListener reach the enclosing marquee's searchClickListener.
         */
        final HotWordMarquee getMarquee() {
            return HotWordMarquee.this;
        }
    }

    // True when no image asset of the composition refers to an image folder.
    public static boolean hasValidImages(HotWordMarquee hotWordMarquee, LottieComposition lottieComposition) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return ((Boolean) surgeon.surgeon$dispatch("16", new Object[]{hotWordMarquee, lottieComposition})).booleanValue();
        }
        // A composition without an image map counts as valid, so the animation is played.
        Map<String, LottieImageAsset> images = lottieComposition.getImages();
        if (images == null) {
            return true;
        }
        for (Map.Entry<String, LottieImageAsset> entry : images.entrySet()) {
            // The first asset with a non-empty dirName ends the scan with false; null entries and
            // assets without a folder are skipped.
            if (entry != null && entry.getValue() != null && !TextUtils.isEmpty(entry.getValue().getDirName())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Without the dispatch hook the interval is 0.
     */
    public final int getInterval() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "12") ? ((Integer) surgeon.surgeon$dispatch("12", new Object[]{this})).intValue() : 0;
    }

    /**
     * Without the dispatch hook the count is 0, whatever items holds.
     */
    public final int getItemCount() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "14") ? ((Integer) surgeon.surgeon$dispatch("14", new Object[]{this})).intValue() : 0;
    }

    /**
     * Returns the same array object the marquee holds, so changes to it, including isTracked
     * flags, are shared with the caller.
     */
    public final JSONArray getItems() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "1") ? (JSONArray) surgeon.surgeon$dispatch("1", new Object[]{this}) : this.items;
    }

    public final View inflateItemView(LayoutInflater layoutInflater, ViewSwitcher viewSwitcher) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (View) surgeon.surgeon$dispatch("5", new Object[]{this, layoutInflater, viewSwitcher});
        }
        // Not attached to the switcher here; the caller adds the view.
        View itemView = layoutInflater.inflate(R.layout.marquee_content, viewSwitcher, false);
        ViewHolder2 viewHolder2 = new ViewHolder2();
        // setupViews makes its own holder and tags the view with it, so the holder built here is
        // discarded.
        viewHolder2.setupViews(itemView);
        return itemView;
    }

    /**
     * Does nothing unless the dispatch hook handles it.
     */
    public final void start() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
        }
    }

    /**
     * Binds position i into an inflated view: it finds the tagged holder, renders the item,
     * applies style overrides, then mirrors the item into HotWordHolder. A view without a holder
     * tag, or a null or empty items array, leaves the view untouched.
     */
    public final void bindView(View view, int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, view, Integer.valueOf(i)});
            return;
        }
        ISurgeon surgeon1 = $surgeonFlag;
        Object tag;
        if (InstrumentAPI.support(surgeon1, "15")) {
            tag = surgeon1.surgeon$dispatch("15", new Object[]{this, view, ViewHolder2.class});
        } else {
            // Only a tag of exactly the holder class is used.
            tag = view.getTag();
            // ViewHolder2 is final, so this exact-class test accepts the same tags an instanceof
            // check would.
            if (tag == null || tag.getClass() != ViewHolder2.class) {
                tag = null;
            }
        }
        ViewHolder2 viewHolder2 = (ViewHolder2) tag;
        if (viewHolder2 != null) {
            // Style overrides below always target the normal content view, even in bold style.
            TextView textView = (TextView) view.findViewById(R.id.content);
            JSONArray items = this.items;
            // With no items nothing is bound and HotWordHolder keeps the previous word.
            if (items != null && items.size() != 0) {
                // The position wraps, so any non-negative i maps to an item, e.g. i=7 with 3 items
                // binds item 1.
                JSONObject item = items.getJSONObject(i % items.size());
                if (item != null) {
                    viewHolder2.bind(item);
                    // Gray and translucent both set 13 sp; gray wins when both flags are set.
                    if (this.grayStyle) {
                        textView.setTextColor(Color.parseColor("#999999"));
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
                    } else if (this.translucentStyle) {
                        textView.setTextColor(Color.parseColor("#66000000"));
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
                    }
                    // An explicit text colour wins over gray and translucent styles.
                    if (!TextUtils.isEmpty(this.textColor)) {
                        textView.setTextColor(Color.parseColor(this.textColor));
                    }
                    // HotWordHolder always receives a JSONObject word, so its buildUrl can read
                    // "url" and "tagConfig" uniformly.
                    if (item.get("word") != null && item.get("word") instanceof JSONObject) {
                        HotWordHolder.getInstance().setWord(item.getJSONObject("word"));
                    } else if (item.get("word") instanceof String) {
                        // A plain string word is stored as an object carrying only its text.
                        JSONObject plainWord = new JSONObject();
                        plainWord.put("text", item.getString("word"));
                        HotWordHolder.getInstance().setWord(plainWord);
                    }
                    // Overwrites the previous link even when this item has none, so HotWordHolder
                    // always reflects the item bound last.
                    HotWordHolder.getInstance().setLinkUrl(item.getString("linkUrl"));
                    HotWordHolder.getInstance().setTrackInfo(item.getJSONObject("trackInfo"));
                }
            }
        }
    }

    /**
     * Must be called before inflateItemView to affect the content view choice; bind also reads it
     * on every bind.
     */
    public final void setConfig(Config config) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, config});
        } else {
            this.config = config;
        }
    }

    /**
     * Only replaces the reference; already shown views change on their next bindView.
     */
    public final void setItems(JSONArray items) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, items});
        } else {
            this.items = items;
        }
    }

    /**
     * Takes effect on the next click, since the click listener reads this field through getMarquee
     * each time.
     */
    public final void setSearchClickListener(SearchNavigatorMarquee.OnSearchClickListener onSearchClickListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, onSearchClickListener});
        } else {
            this.searchClickListener = onSearchClickListener;
        }
    }

    /**
     * Applied in bindView after the gray and translucent colours, so it overrides both.
     */
    public final void setTextColor(String textColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, textColor});
        } else {
            this.textColor = textColor;
        }
    }

    /**
     * The hook receives Boolean.TRUE as if this were a setter taking a flag.
     */
    public final void setGrayStyle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, Boolean.TRUE});
            return;
        }
        this.grayStyle = true;
    }

    /**
     * Has effect only while grayStyle is false, since bindView tests gray first.
     */
    public final void setTranslucentStyle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, Boolean.TRUE});
            return;
        }
        this.translucentStyle = true;
    }
}
