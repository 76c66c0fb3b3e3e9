/*
 * Fills one row view from a JSON entry whose "word" is either plain text or an object with colors,
 * an optional Lottie or image icon and a gradient label, and reports exposure and click tracking
 * for it. create() finds the child views and hands them to the holder that the subclass returns
 * from getViewHolder(). bindData() then styles the row, installs the click listener and sends the
 * exposure event. Lottie results arrive asynchronously, so the callbacks share data, allTvWidth
 * and isGoneLottie with the synchronous label layout step, which runs first. updateConfig() needs
 * root to be set, and switches the title between two text views by the bold style.
 */
package com.alibaba.wireless.home.v10.shadingwords;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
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
import com.alibaba.wireless.home.home2c.CHomeFlagManager;
import com.alibaba.wireless.home.newb.NewBConfigManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.ut.util.PageUtil;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.widget.SafeLottieAnimationView;
import com.alibaba.wireless.widget.title.Config;
import com.alibaba.wireless.widget.title.SpmHelper;

import app.nav2.NavRouter;

import service.ServiceLocator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Subclasses supply the holder instance through getViewHolder() and can change tracking through
 * getEventName() and dealArgs().
 */
public abstract class BaseRowViewHolder {
    View root;
    ImageView ivLeft;
    TextView title;
    ImageView ivRight;
    SafeLottieAnimationView lottieAnimationView;
    LinearLayout labelLl;
    TextView labelTv;
    /**
     * The JSON from the most recent bind. Async Lottie callbacks compare it by reference against
     * the data they were started with and drop their result if the row has since been rebound.
     */
    JSONObject data;

    /**
     * Estimated pixel width of title, label, label padding and 30 px of slack, set in the label
     * step and reset to 0 when there is no label. The posted Lottie layout check adds the measured
     * Lottie width to it.
     */
    private int allTvWidth;
    /**
     * Reset to false when a Lottie load starts and set to true if the label step finds the row too
     * wide. The Lottie callback runs later, reads it and keeps the animation hidden.
     */
    private boolean isGoneLottie;

    private final ImageService mImageService = ServiceLocator.get(ImageService.class);

    /**
     * Taken from trackInfo.spmd in commitEvent. It is not cleared, so a bind whose data lacks spmd
     * reuses the previous value.
     */
    protected String mSpmd;

    /**
     * Turns off the activity transition only when linkUrl has a showAnim parameter that is
     * non-empty and not "true" in any case. For example "...?showAnim=false" gives
     * overridePendingTransition(0, 0), while a missing parameter keeps the default. It is called
     * right after navigate so that it affects the transition just started, and it does nothing
     * when the context is not an Activity.
     */
    private void doIfCloseAnim(String linkUrl) {
        if (TextUtils.isEmpty(linkUrl)) {
            return;
        }
        Uri uri = Uri.parse(linkUrl);
        String showAnim = uri.getQueryParameter("showAnim");
        if (!TextUtils.isEmpty(showAnim) && !"true".equalsIgnoreCase(showAnim)) {
            if (root.getContext() instanceof Activity) {
                ((Activity) root.getContext()).overridePendingTransition(0, 0);
            }
        }
    }

    public void clickComponent(String componentName, JSONObject data2) {
        clickComponent(componentName, getTrackInfoDo(data2), null);
    }

    /**
     * Returns null when data2 is null or has no "trackInfo" key. Otherwise fastjson converts that
     * entry into a TrackInfoDo.
     */
    private TrackInfoDo getTrackInfoDo(JSONObject data2) {
        return data2 != null && data2.containsKey("trackInfo") ? data2.getObject("trackInfo", TrackInfoDo.class) : null;
    }

    /**
     * Extra args go in first and the trackInfo click args second, so on a duplicate key the
     * trackInfo value wins. The dealArgs hook sees the merged map last, and then the event is sent
     * under getEventName() with an empty page name.
     */
    public void clickComponent(String componentName, TrackInfoDo trackInfoDo, HashMap<String, String> extraArgs) {
        HashMap<String, String> args = new HashMap<>();
        if (extraArgs != null) {
            args.putAll(extraArgs);
        }
        if (trackInfoDo != null) {
            args.putAll(trackInfoDo.getClickArgs(componentName));
        }
        dealArgs(args);
        DataTrack.getInstance().viewClick("", getEventName(), args);
    }

    private Config config;

    /**
     * Row position from the last bindData. It is -1 when the two-argument overload was used.
     */
    public int currentIndex = -1;

    public void bindData(JSONObject data, boolean itemTop) {
        bindData(data, itemTop, -1);
    }


    /**
     * Does nothing until create() has set root, and data itself must be non-null because data.get
     * is called on it directly. When needCover is true, a rebind that shows the same Lottie URL or
     * label text on an already visible view skips the replay or fade. A "word" that is neither a
     * String nor a JSONObject leaves the views untouched, but events are still bound and exposure
     * is still committed.
     */
    public void bindData(JSONObject data, boolean needCover, final int itemPosition) {
        if (root == null) {
            return;
        }
        this.data = data;
        this.currentIndex = itemPosition;
        Object word = data.get("word");
        if (word instanceof String) {
            title.setText(data.getString("word"));
            // A plain word carries no decoration, so anything left from an earlier bind is cleared.
            title.setBackgroundColor(Color.TRANSPARENT);
            // Text color precedence: white style gives orange-red, otherwise a non-bold style
            // gives grey. Bold style keeps whatever color the title already has.
            if (config != null && config.isWhiteStyle()) {
                title.setTextColor(Color.parseColor("#FF4000"));
            } else if (config == null || !config.isBoldStyle()) {
                title.setTextColor(Color.parseColor("#777777"));
            }
            lottieAnimationView.setVisibility(View.GONE);
            labelLl.setVisibility(View.GONE);
            ivRight.setVisibility(View.GONE);
        } else if (word instanceof JSONObject) {
            final JSONObject wordObj = data.getJSONObject("word");
            final JSONObject tagConfig = wordObj.getJSONObject("tagConfig");
            // An empty or missing "text" leaves the title showing the text of the previous bind.
            if (wordObj.containsKey("text") && !TextUtils.isEmpty(wordObj.getString("text"))) {
                title.setText(wordObj.getString("text"));
            }
            if (wordObj.containsKey("backgroundColor") && !TextUtils.isEmpty(wordObj.getString("backgroundColor"))) {
                // A malformed color string makes parseColor throw IllegalArgumentException, which
                // is caught, and the previous background stays.
                try {
                    title.setBackgroundColor(Color.parseColor(wordObj.getString("backgroundColor")));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            } else {
                title.setBackgroundColor(Color.TRANSPARENT);
            }
            if (wordObj.containsKey("foregroundColor") && !TextUtils.isEmpty(wordObj.getString("foregroundColor"))) {
                try {
                    title.setTextColor(Color.parseColor(wordObj.getString("foregroundColor")));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            } else {
                if (config == null
                        || config != null && !config.isBoldStyle()) {
                    title.setTextColor(Color.parseColor("#777777"));
                }
            }
            // Without tagConfig, the icon, animation and label are all hidden.
            if (tagConfig != null) {
                // The Lottie load finishes after this method returns, so the label step below runs
                // before the callback. That is why isGoneLottie is reset here, and the label step
                // may set it to true before the callback reads it.
                if (tagConfig.containsKey("iconLottie") && !TextUtils.isEmpty(tagConfig.getString("iconLottie"))) {
                    final String url = tagConfig.getString("iconLottie");
                    isGoneLottie = false;
                    LottieCompositionFactory.fromUrl(lottieAnimationView.getContext(), url)
                            .addListener(new LottieListener<LottieComposition>() {
                                @Override
                                public void onResult(LottieComposition composition) {
                                    if (BaseRowViewHolder.this.data != data) {
                                        return;
                                    }
                                    //判断是否有动态下载的资源
                                    if (!preLoadLottie(composition)) {
                                        //无动画 降级
                                        if (tagConfig.containsKey("iconPic") && !TextUtils.isEmpty(tagConfig.getString("iconPic"))) {
                                            ivRight.setVisibility(View.VISIBLE);
                                            lottieAnimationView.setVisibility(View.GONE);
                                            mImageService.bindImage(ivRight, tagConfig.getString("iconPic"));
                                        } else {
                                            ivRight.setVisibility(View.GONE);
                                            lottieAnimationView.setVisibility(View.GONE);
                                        }
                                    } else {
                                        // Replays unless all three hold: the view is already
                                        // visible, needCover is true, and its tag equals this URL.
                                        // For example, refreshing the same URL with needCover true
                                        // on a visible view keeps the running animation without
                                        // restarting it.
                                        lottieAnimationView.setAnimationFromUrl(url);
                                        if (lottieAnimationView.getVisibility() != View.VISIBLE
                                                || !needCover
                                                || !lottieAnimationView.getTag(R.id.shading_words_lottie_tag).equals(url)) {
                                            lottieAnimationView.playAnimation();
                                        }
                                        ivRight.setVisibility(View.GONE);
                                        // The URL is stored as a tag so that the next bind can
                                        // tell whether the animation changed.
                                        lottieAnimationView.setTag(R.id.shading_words_lottie_tag, url);
                                        if (isGoneLottie) {
                                            lottieAnimationView.setVisibility(View.GONE);
                                        } else {
                                            lottieAnimationView.setVisibility(View.VISIBLE);
                                            //这里是因为ui没有布局 currentWidth 是0 当lottieAnimationView.post 的时候ui layout已经完成 这时候在判断
                                            lottieAnimationView.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The same overflow test as the label step, but with
                                                    // the Lottie width now measured. If the total is
                                                    // wider than root, both the animation and the label
                                                    // are hidden.
                                                    final int currentWidth = allTvWidth + lottieAnimationView.getWidth();
                                                    final int totalWidth;
                                                    if (ivRight.getVisibility() == View.VISIBLE) {
                                                        totalWidth = currentWidth + ivRight.getWidth();
                                                    } else {
                                                        totalWidth = currentWidth;
                                                    }
                                                    if (totalWidth > root.getWidth()) {
                                                        lottieAnimationView.setVisibility(View.GONE);
                                                        labelLl.setVisibility(View.GONE);
                                                    } else {
                                                        lottieAnimationView.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                            });

                                        }
                                        ivRight.setVisibility(View.GONE);
                                    }
                                }
                            }).addFailureListener(new LottieListener<Throwable>() {
                        @Override
                        public void onResult(Throwable result) {
                            // The same stale-bind guard as the success listener.
                            if (BaseRowViewHolder.this.data != data) {
                                return;
                            }
                            // On a failed load the static iconPic is shown instead, or no icon if
                            // there is none.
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
                    // With no Lottie URL the row shows either the static iconPic or no icon at
                    // all.
                    lottieAnimationView.setVisibility(View.GONE);
                    if (tagConfig.containsKey("iconPic") && !TextUtils.isEmpty(tagConfig.getString("iconPic"))) {
                        ivRight.setVisibility(View.VISIBLE);
                        lottieAnimationView.setVisibility(View.GONE);
                        mImageService.bindImage(ivRight, tagConfig.getString("iconPic"));
                    } else {
                        ivRight.setVisibility(View.GONE);
                    }
                }
                if (tagConfig.containsKey("label") && !TextUtils.isEmpty(tagConfig.getString("label"))) {
                    final String labelString = tagConfig.getString("label");
                    // A null textColor falls back to white. An empty or malformed string also
                    // ends up white when parseColor fails on it.
                    final String textColor = tagConfig.getString("textColor") == null ? "#ffffff" : tagConfig.getString("textColor");
                    // -1 as a color int is opaque white, so both gradient stops start out white.
                    // Fewer than two entries, a parse error or a non-String entry
                    // (ClassCastException, also caught) leaves white. ["#FF0000", "bad"] gives a
                    // red-to-white gradient, because the first stop is already written before the
                    // second fails.
                    final int[] bgColor = {-1, -1};
                    if (tagConfig.containsKey("bgColor")) {
                        JSONArray colors = tagConfig.getJSONArray("bgColor");
                        if (colors != null && colors.size() >= 2) {
                            try {
                                bgColor[0] = Color.parseColor((String) colors.get(0));
                                bgColor[1] = Color.parseColor((String) colors.get(1));
                            } catch (Exception ignore) {
                            }
                        }
                    }
                    final GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, bgColor);
                    drawable.setCornerRadius(DensityUtil2.dip2px(4.0f));//设置圆角大小
                    drawable.setShape(GradientDrawable.RECTANGLE);
                    labelLl.setBackground(drawable);
                    try {
                        labelTv.setTextColor(Color.parseColor(textColor));
                    } catch (Exception e) {
                        labelTv.setTextColor(Color.WHITE);
                    }
                    // Compared before setText so the fade decision knows whether the label text
                    // actually changed.
                    final boolean isTheSameText = labelString.contentEquals(labelTv.getText());
                    labelTv.setText(labelString);
                    // With an icon present the label sits flush against it, with no left padding
                    // or margin. Without an icon it gets 4 dp left padding and a 6 dp margin from
                    // the title.
                    if ((tagConfig.containsKey("iconPic") && !TextUtils.isEmpty(tagConfig.getString("iconPic")))
                            || (tagConfig.containsKey("iconLottie") && !TextUtils.isEmpty(tagConfig.getString("iconLottie")))) {
                        labelLl.setPadding(DensityUtil2.dip2px(0.0f), 0, DensityUtil2.dip2px(4.0f), 0);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) labelLl.getLayoutParams();
                        layoutParams.leftMargin = DensityUtil2.dip2px(0.0f);
                        labelLl.setLayoutParams(layoutParams);
                    } else {
                        labelLl.setPadding(DensityUtil2.dip2px(4.0f), 0, DensityUtil2.dip2px(4.0f), 0);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) labelLl.getLayoutParams();
                        layoutParams.leftMargin = DensityUtil2.dip2px(6.0f);
                        labelLl.setLayoutParams(layoutParams);
                    }
                    // Fades in from alpha 0 to 1 over one second unless the text is the same,
                    // needCover is true and the label is already visible.
                    if (!isTheSameText || !needCover || labelLl.getVisibility() != View.VISIBLE) { //相同文案不进行动画
                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(labelLl,
                                "alpha", 0.0f, 1.0f);
                        objectAnimator.setDuration(1000);
                        objectAnimator.setInterpolator(new AccelerateInterpolator());
                        objectAnimator.start();
                    }
                    labelLl.setVisibility(View.VISIBLE);
                    Paint paint = labelTv.getPaint();
                    // Both strings are measured with the label's paint, so the title width is an
                    // estimate at the label's text size.
                    float len = paint.measureText(labelString);
                    float titleWidth = paint.measureText(title.getText().toString());
                    // Before the first layout pass this is 0, so the width is unknown and the
                    // overflow check below is skipped.
                    int rWidth = root.getWidth();
                    // Example: title 200 px, label 60 px, paddings 12 + 12 px gives 200 + 60 + 12
                    // + 12 + 30 = 314.
                    allTvWidth = (int) (titleWidth + len + labelLl.getPaddingLeft() + labelLl.getPaddingRight() + 30.0f);
                    final int currentWidth = allTvWidth + lottieAnimationView.getWidth();
                    final int totalWidth;
                    // The icon width counts only while the Lottie view has zero width, meaning it
                    // is not laid out or is gone, so the two icons are not both added.
                    if (ivRight.getVisibility() == View.VISIBLE && lottieAnimationView.getWidth() == 0) {
                        totalWidth = currentWidth + ivRight.getWidth();
                    } else {
                        totalWidth = currentWidth;
                    }
                    // Continuing the example: with root 300 px wide, 314 > 300 hides the label and
                    // both icons and sets isGoneLottie, so a pending Lottie result also stays
                    // hidden.
                    if (rWidth > 0 && totalWidth > rWidth) {
                        isGoneLottie = true;
                        lottieAnimationView.setVisibility(View.GONE);
                        ivRight.setVisibility(View.GONE);
                        labelLl.setVisibility(View.GONE);
                    } else {
                        labelLl.setVisibility(View.VISIBLE);
                    }
                } else {
                    // With no label, the posted Lottie check counts only the animation's own
                    // width.
                    allTvWidth = 0;
                    labelLl.setVisibility(View.GONE);
                }
            } else {
                lottieAnimationView.setVisibility(View.GONE);
                labelLl.setVisibility(View.GONE);
                ivRight.setVisibility(View.GONE);
            }
        }
        // The listener is reinstalled on every bind. It reads the data field when clicked, so it
        // always acts on the latest bind.
        bindEvent();
        commitEvent(data);
    }

    /**
     * Returns false as soon as any image asset has a non-empty dirName. It returns true when there
     * are no image assets or every dirName is empty.
     */
    private boolean preLoadLottie(LottieComposition composition) {
        Map<String, LottieImageAsset> map = composition.getImages();
        if (map == null) {
            return true;
        }
        Iterator<Map.Entry<String, LottieImageAsset>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, LottieImageAsset> next = iterator.next();
            if (next != null && next.getValue() != null && !TextUtils.isEmpty(next.getValue().getDirName())) {
                //加载本地虚拟资源异常 降级
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the instance that create() fills with views.
     */
    public abstract BaseRowViewHolder getViewHolder();


    /**
     * Event name used by clickComponent. Overriding it renames every click report from this row.
     */
    public String getEventName() {
        return "home_search_hot_a_word_click";
    }

    public void bindEvent() {
        if (root != null) {
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Takes the second dot-separated segment of the page's spm-cnt and writes it
                    // into linkUrl through SpmHelper. For "a.b.c.d" that segment is "b". With
                    // fewer than two segments the URL is opened unchanged.
                    String spmd = SpmDataCenter.getInstance().getSpmViewValues(PageUtil.getPageName(), "", 0).get("spm-cnt");
                    String linkUrl = data.getString("linkUrl");
                    if (!TextUtils.isEmpty(linkUrl)) {
                        if (TextUtils.isEmpty(spmd)) {
                            NavRouter.create(null).navigate(Uri.parse(linkUrl));
                        } else {
                            String[] split = spmd.split("\\.");
                            if (split.length >= 2) {
                                NavRouter.create(null).navigate(Uri.parse(SpmHelper.setSpmSecondSegment(linkUrl, split[1])));
                            } else {
                                NavRouter.create(null).navigate(Uri.parse(linkUrl));
                            }

                        }

                        doIfCloseAnim(linkUrl);
                    }
                    // The click is reported even when there is no linkUrl to open.
                    reportHotClickEvent(data);
                }
            });
        }
    }

    /**
     * Writes the current page spm-cnt into the nested args of data in place, only when every level
     * of trackInfo.uiTrackInfo.home_search_hot_a_word_click.args exists. Because clickComponent
     * converts trackInfo afterwards, the click args can carry this value.
     */
    public void reportHotClickEvent(final JSONObject data) {
        if (data != null) {
            if (data.getJSONObject("trackInfo") != null
                    && data.getJSONObject("trackInfo").getJSONObject("uiTrackInfo") != null
                    && data.getJSONObject("trackInfo").getJSONObject("uiTrackInfo").getJSONObject("home_search_hot_a_word_click") != null
                    && data.getJSONObject("trackInfo").getJSONObject("uiTrackInfo").getJSONObject("home_search_hot_a_word_click").getJSONObject("args") != null) {
                data.getJSONObject("trackInfo").getJSONObject("uiTrackInfo").getJSONObject("home_search_hot_a_word_click").getJSONObject("args").put("spm-cnt", SpmDataCenter.getInstance().getSpmViewValues(PageUtil.getPageName(), "", 0).get("spm-cnt"));
            }
        }
        clickComponent("home_search_hot_a_word_click", data);
    }

    /**
     * Empty hook that subclasses can use to edit the merged click args before they are sent.
     */
    public void dealArgs(HashMap<String, String> args) {

    }

    /**
     * Chooses the title view from this object's config but fills the holder returned by
     * getViewHolder(), then stores that holder as the view's tag.
     */
    public BaseRowViewHolder create(View view) {
        BaseRowViewHolder holder = getViewHolder();
        holder.root = view;
        holder.ivLeft = view.findViewById(R.id.iv_left);
        if (config != null && config.isBoldStyle()) {
            view.findViewById(R.id.content).setVisibility(View.GONE);
            view.findViewById(R.id.content_exp).setVisibility(View.VISIBLE);
            holder.title = view.findViewById(R.id.content_exp);
        } else {
            view.findViewById(R.id.content).setVisibility(View.VISIBLE);
            view.findViewById(R.id.content_exp).setVisibility(View.GONE);
            holder.title = view.findViewById(R.id.content);
        }

        holder.ivRight = view.findViewById(R.id.iv_right);
        if (config != null && config.isWhiteStyle()) {
            holder.title.setTextColor(Color.parseColor("#FF4000"));
            holder.title.getPaint();
        }
        holder.lottieAnimationView = view.findViewById(R.id.lottie_exp);
        holder.labelLl = view.findViewById(R.id.label_ll);
        holder.labelTv = view.findViewById(R.id.label_tv);
        view.setTag(holder);
        return holder;

    }

    /**
     * Reports exposure at most once per JSON object: "isTracked" is written into data before
     * anything else, so rebinding the same object skips the report, while fresh data reports
     * again. If no spmd can be derived, the entry is still marked as tracked. Any exception is
     * printed and swallowed.
     */
    public void commitEvent(JSONObject data) {
        try {
            if (data != null) {
                if (data.getBooleanValue("isTracked")) {
                    return;
                }
                data.put("isTracked", true);
                final HashMap<String, String> args = new HashMap<>();
                if (data.containsKey("trackInfo")) {
                    final JSONObject trackInfo = data.getJSONObject("trackInfo");
                    if (trackInfo.containsKey("expoData")) {
                        args.put("expo_data", trackInfo.getString("expoData"));
                    }
                    if (trackInfo.containsKey("spmd")) {
                        mSpmd = trackInfo.getString("spmd");
                        args.put("spm-cnt", mSpmd);
                    }
                }
                String spmd = getSpmd(mSpmd);
                if (TextUtils.isEmpty(spmd)) {
                    return;
                }
                // The event name is picked in order: the new B page prefixes spmd, then a C home
                // (a null flag counts as false) uses a fixed name, and the B page is the fallback.
                Boolean isCHome = CHomeFlagManager.getInstance().getIsCHome();
                if (NewBConfigManager.INSTANCE.useNewBPage()) {
                    UTLog.viewExpose("home_newb_page_search_" + spmd, args);
                } else if (Boolean.TRUE.equals(isCHome)) {
                    UTLog.viewExpose("hotWordsExpose", args);
                } else {
                    UTLog.viewExpose("home_b_page_search_" + spmd, args);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the text after the last dot. "a.b.c.d" gives "d", while a string with no dot, null
     * or empty gives "".
     */
    public String getSpmd(String mSpmd) {
        if (TextUtils.isEmpty(mSpmd)) {
            return "";
        }
        String spmd = "";
        int index = mSpmd.lastIndexOf(".");
        if (index != -1) {
            spmd = mSpmd.substring(index + 1);
        }
        return spmd;
    }

    /**
     * Needs root to be set already. It swaps the title reference between the two text views, so
     * later binds style the view that matches the new config.
     */
    public void updateConfig(Config config) {
        this.config = config;
        if (config != null && config.isBoldStyle()) {
            root.findViewById(R.id.content).setVisibility(View.GONE);
            root.findViewById(R.id.content_exp).setVisibility(View.VISIBLE);
            title = root.findViewById(R.id.content_exp);
        } else {
            root.findViewById(R.id.content).setVisibility(View.VISIBLE);
            root.findViewById(R.id.content_exp).setVisibility(View.GONE);
            title = root.findViewById(R.id.content);
        }
        ivRight = root.findViewById(R.id.iv_right);
        if (config != null && config.isWhiteStyle()) {
            title.setTextColor(Color.parseColor("#FF4000"));
            title.getPaint();
        }
    }
}
