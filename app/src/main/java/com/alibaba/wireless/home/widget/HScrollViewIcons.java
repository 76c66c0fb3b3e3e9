/*
 * Builds a horizontally scrolling strip of icon columns from a fastjson object whose keys "0",
 * "1", … each hold a column of up to five items keyed "0" to "4". Each item becomes an icon cell,
 * with an optional top-right marker or badge, plus a title; clicking either navigates to the
 * item's targetUrl. Badge visibility is limited by a per-day click count kept in shared
 * preferences. Exposure tracking reports every item in the columns the visible right edge has
 * reached, once per item, on bind and on window visibility changes. initView, called by both
 * constructors, must run before binddata, because it creates itemStyle and scrollContainer.
 */
package com.alibaba.wireless.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.utils.HomeSharePreferenceUtil;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import app.nav2.NavRouter;

import java.util.HashMap;

import service.ServiceLocator;

/**
 * 首页顶部Icon 入口区
 */
public class HScrollViewIcons extends HomeHorizontalScrollView {

    /**
     * Right edge of the visible area in content pixels: the view width at bind time, then width
     * plus horizontal scroll offset after each scroll.
     */
    private int maxScrollX;
    /**
     * maxScrollX as recorded by the last exposure pass that visited a column; when it equals
     * maxScrollX, the next pass returns early.
     */
    private int oldMaxScrollX;
    private JSONObject subSection;
    private LinearLayout scrollContainer;

    private String autoRelease = "true";

    private int version = 0;

    /**
     * Set once in initView from ItemStyle.getRealItemWidth and used as the divisor in
     * exposureExtSubSection.
     */
    private int realExposureItemWidth;//曝光item宽度


    public HScrollViewIcons(Context context) {
        super(context);
        initView(context, 0);
    }

    public HScrollViewIcons(Context context, int version) {
        super(context);
        initView(context, version);
    }


    /**
     * Rebuilds the strip. Null, non-JSONObject or empty data returns early and leaves the current
     * views and state as they were. size() is taken as the column count, so a key missing within
     * that range yields null and buildItemView skips that column. Afterwards the exposure edge is
     * reset to the current width and a pass runs at once. If the view has not been laid out yet,
     * getWidth() is 0, which equals the reset oldMaxScrollX, so that pass reports nothing.
     */
    public void binddata(Object _data, String autoRelease) {
        if (_data == null) {
            return;
        }
        if (!(_data instanceof JSONObject)) {
            return;
        }
        subSection = (JSONObject) _data;
        if (subSection.isEmpty()) {
            return;
        }
        this.autoRelease = autoRelease;

        if (scrollContainer.getChildCount() != 0) {
            scrollContainer.removeAllViews();
        }

        int size = subSection.size();

        for (int i = 0; i < size; i++) {
            JSONObject itemTop = subSection.getJSONObject(String.valueOf(i));
            buildItemView(itemTop, i);
        }


        maxScrollX = getWidth();
        oldMaxScrollX = 0;
        exposureExtSubSection();
        scrollTo(0, 0);
    }

    /**
     * Adds one vertical column to scrollContainer and fills it with items until the first missing
     * key, so a gap hides the later items. Each item needs a "content" object; its img, spmd,
     * isRecentVisited, badge, frequency, title, titleColor and targetUrl drive the views.
     */
    private void buildItemView(JSONObject itemTop, int index) {
        if (itemTop == null) {
            return;
        }

        LinearLayout pitemLinl = new LinearLayout(getContext());
        pitemLinl.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams itemlp = itemStyle.getItemContainerLP();

        // Only columns after the first get a 6dp left gap. itemlp is a fresh instance from
        // ItemStyle, so changing its margin does not touch other columns.
        if (index > 0) {
            itemlp.leftMargin = DensityUtil2.dipToPixel(6f);
        }
        scrollContainer.addView(pitemLinl, itemlp);

        if ("false".equals(autoRelease)) {

        }


        //每列最多5个子view
        int itemSize = 5;
        for (int j = 0; j < itemSize; j++) {

            JSONObject item = itemTop.getJSONObject(String.valueOf(j));
            if (item == null) {
                break;
            }
            //父容器
            ViewGroup itemLinearl = new RelativeLayout(getContext());


            //图标图片
            AlibabaImageView itemImgAni = new AlibabaImageView(getContext());
            String imgUrl = item.getJSONObject("content").getString("img");
            ImageService imageService = ServiceLocator.get(ImageService.class);
            imageService.bindImage(itemImgAni, imgUrl);
            // The icon carries the item's spmd as a tag under R.id.POP_ANIM_TARGET; nothing in
            // this class reads it back.
            itemImgAni.setTag(R.id.POP_ANIM_TARGET, item.getJSONObject("content").getString("spmd"));
            RelativeLayout.LayoutParams imlinlytlp = itemStyle.getImgLP();
            imlinlytlp.addRule(RelativeLayout.CENTER_IN_PARENT);
            itemLinearl.addView(itemImgAni, imlinlytlp);


            boolean isRecentVisited = item.getJSONObject("content").getBooleanValue("isRecentVisited");
            //最近访问
            if (isRecentVisited) {
                // The marker image depends on whether the app's package name matches one specific
                // value. The marker has no id, so the click handler's badge removal leaves it in
                // place.
                TUrlImageView urlImageView = new AlibabaImageView(getContext());

                if (AppUtil.getPackageName().equals("com.alibaba.mro")) {
                    urlImageView.setImageDrawable(getResources().getDrawable(R.drawable.mro_changguang_icon));
                } else {
                    urlImageView.setImageDrawable(getResources().getDrawable(R.drawable.changguang_icon));
                }
                RelativeLayout.LayoutParams fqlinlytlp = itemStyle.getIconLP();
                fqlinlytlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                fqlinlytlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                itemLinearl.addView(urlImageView, fqlinlytlp);

            }

            // A click count is stored under spmd + "tttm_frequency", and the day it belongs to
            // under spmd + "tttm_frequency_day". When getNowDay() is later than the stored day,
            // the count resets to 0. The badge shows while count < frequency, and frequency
            // defaults to 1. For example, with frequency 3 the badge stays until the third click
            // of the day. Items without spmd all share the keys built from "".
            if (item.getJSONObject("content").containsKey("badge")) {

                String spmd = getSpmd(item.getJSONObject("content"));
                String badge = item.getJSONObject("content").getString("badge");
                int frequency_withss = 0;
                int frequency = 1;
                try {
                    Long frequency_day = (Long) HomeSharePreferenceUtil.getValueWithKey(getContext(), spmd + "tttm_frequency_day", 0L);
                    long time = getNowDay();
                    if (time > frequency_day) {
                        HomeSharePreferenceUtil.putValueWithKey(getContext(), spmd + "tttm_frequency", 0);
                        HomeSharePreferenceUtil.putValueWithKey(getContext(), spmd + "tttm_frequency_day", time);
                    }
                    frequency_withss = (int) HomeSharePreferenceUtil.getValueWithKey(getContext(), spmd + "tttm_frequency", 0);
                    if (item.getJSONObject("content").containsKey("frequency")) {
                        frequency = item.getJSONObject("content").getInteger("frequency");
                    }
                } catch (Exception e) {
                    // On failure, whichever of the count (0) and frequency (1) had not been read
                    // yet keeps its default.
                    e.printStackTrace();
                }


                if (frequency_withss < frequency) {

                    AlibabaImageView imgFQ = new AlibabaImageView(getContext());
                    // R.id.icon_fq is the id the click handler searches for to remove this badge.
                    imgFQ.setId(R.id.icon_fq);
                    imageService.bindImage(imgFQ, badge);

                    // This uses the same top-right slot as the recent-visited marker. If both are
                    // present, the badge is added later and is drawn over the marker.
                    RelativeLayout.LayoutParams fqlinlytlp = itemStyle.getIconLP();
                    fqlinlytlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    fqlinlytlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    itemLinearl.addView(imgFQ, fqlinlytlp);
                }
            }

            LinearLayout.LayoutParams giflinlytlp = itemStyle.getGifLP();

            if (j > 0) {
                giflinlytlp.topMargin = DensityUtil2.dipToPixel(2f);
            } else {
                giflinlytlp.topMargin = DensityUtil2.dipToPixel(2f);
            }
            // The cell is gifWidth plus both margins wide and gifHeight tall, with the icon
            // centred in it.
            pitemLinl.addView(itemLinearl, giflinlytlp);


            TextView itemTv = new TextView(getContext());
            itemStyle.setTextViewStyle(itemTv);

            itemTv.setText(item.getJSONObject("content").getString("title"));
            String textColor = item.getJSONObject("content").getString("titleColor");
            // Color.parseColor throws on a null or malformed string; the catch keeps the tvColor
            // that setTextViewStyle already applied.
            try {
                itemTv.setTextColor(Color.parseColor(textColor));
            } catch (Throwable e) {
            }
            pitemLinl.addView(itemTv, itemStyle.getTextViewLP());

            //点击事件
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For a badged item, every click increments the stored count; the day reset
                    // happens only when views are built. Once the new count reaches frequency, the
                    // badge view is removed right away, with no rebind. Navigation below runs on
                    // every click, badged or not.
                    if (item.getJSONObject("content").containsKey("badge")) {
                        int frequency = 1;
                        String spmd = getSpmd(item.getJSONObject("content"));
                        int frequency_withss = (int) HomeSharePreferenceUtil.getValueWithKey(getContext(), spmd + "tttm_frequency", 0);
                        HomeSharePreferenceUtil.putValueWithKey(getContext(), spmd + "tttm_frequency", frequency_withss + 1);
                        if (item.getJSONObject("content").containsKey("frequency") && item.getJSONObject("content").get("frequency") != null) {
                            frequency = item.getJSONObject("content").getInteger("frequency");
                        }
                        if (frequency_withss + 1 >= frequency) {
                            // A click on the icon arrives with the RelativeLayout cell as its
                            // parent, and the first child carrying the badge id is removed from
                            // it.
                            if (v.getParent() instanceof RelativeLayout) {

                                ViewGroup parent = (RelativeLayout) v.getParent();
                                int count = parent.getChildCount();
                                for (int i = 0; i < count; i++) {
                                    View childAt = parent.getChildAt(i);
                                    if (childAt.getId() == R.id.icon_fq) {
                                        parent.removeView(childAt);
                                        break;
                                    }
                                }
                            }
                            // A click on the title arrives with the column LinearLayout as its
                            // parent. Only this item's own cell in the column is searched, and
                            // the first view with the badge id found in it is removed.
                            if (v.getParent() instanceof LinearLayout) {

                                ViewGroup parent = (LinearLayout) v.getParent();
                                int count = parent.getChildCount();
                                for (int i = 0; i < count; i++) {
                                    View childAt = parent.getChildAt(i);
                                    if (childAt == itemLinearl) {
                                        ViewGroup _childAt = (RelativeLayout) childAt;
                                        int _count = _childAt.getChildCount();
                                        for (int j = 0; j < _count; j++) {
                                            View __childAt = _childAt.getChildAt(j);
                                            if (__childAt.getId() == R.id.icon_fq) {
                                                _childAt.removeView(__childAt);
                                                break;
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }

                    // The targetUrl string is parsed as a Uri and handed to NavRouter for the
                    // view's context.
                    NavRouter.create(getContext()).navigate(Uri.parse(item.getJSONObject("content").getString("targetUrl")));
                }
            };

            itemImgAni.setOnClickListener(onClickListener);
            itemTv.setOnClickListener(onClickListener);

            // Accessibility text comes from the item's top-level voiceText, not from its content
            // object.
            itemImgAni.setContentDescription(item.getString("voiceText"));
            itemTv.setContentDescription(item.getString("voiceText"));

        }

    }

    /**
     * Returns the start of the current UTC day in milliseconds. For example, 90000 s gives 90000 -
     * 90000 % 86400 = 86400 s, so the result is 86400000 ms.
     */
    private long getNowDay() {
        long time = System.currentTimeMillis() / 1000;
        long ltime = time - time % (60 * 60 * 24);
        return ltime * 1000;
    }

    /**
     * Returns "" when the key is absent, so the preference keys built from it still form valid
     * strings.
     */
    private String getSpmd(JSONObject jsonObject) {
        if (jsonObject.containsKey("spmd")) {
            return jsonObject.getString("spmd");
        } else {
            return "";
        }
    }

    /**
     * Marks the item JSON isTracked before reporting, so later passes over the same objects skip
     * it; objects without the flag are reported again. spm-cnt and expo_data come from
     * content.trackInfo and are added only when non-empty. Without trackInfo, an event is still
     * sent with an empty map. Exceptions are printed and swallowed, and the flag stays set.
     */
    public void commitEvent(JSONObject item) {
        try {
            if (item != null && item.getBooleanValue("isTracked") == false) {
                item.put("isTracked", true);
                HashMap<String, String> trackmap = new HashMap<>();
                if (item.containsKey("content")) {
                    JSONObject content = item.getJSONObject("content");
                    if (content.containsKey("trackInfo")) {
                        TrackInfoDo trackInfoDo = content.getObject("trackInfo", TrackInfoDo.class);
                        if (!TextUtils.isEmpty(trackInfoDo.spmd)) {
                            trackmap.put("spm-cnt", trackInfoDo.spmd);
                        }
                        if (!TextUtils.isEmpty(trackInfoDo.expoData)) {
                            trackmap.put("expo_data", trackInfoDo.expoData);
                        }
                    }
                }
                UTLog.viewExpose("homeIconsExpose", trackmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only for six or more columns; smaller strips are never reported here. The number of
     * columns visited is ceil(maxScrollX / realExposureItemWidth), capped at the column count. For
     * example, an edge of 1080 px and a column width of 200 px give ceil(5.4) = 6, so columns "0"
     * to "5" are visited. Each item is still reported at most once, through commitEvent.
     */
    private void exposureExtSubSection() {
        if (oldMaxScrollX == maxScrollX) {//重复进行曝光
            return;
        }
        if (subSection != null && !subSection.isEmpty()) {
            int subSectionSize = subSection.size();
            if (subSectionSize >= 6) {
                int evtPos = (int) Math.ceil((float) maxScrollX / realExposureItemWidth);
                if (evtPos > subSectionSize) {
                    evtPos = subSectionSize;
                }
                for (int k = 0; k < evtPos; k++) {
                    JSONObject tempEvtPItem = subSection.getJSONObject(String.valueOf(k));
                    //滚动结束后 标记最大位置
                    oldMaxScrollX = maxScrollX;
                    if (tempEvtPItem == null) {
                        continue;
                    }
                    //5个item子目前写定了
                    for (int i = 0; i < 5; i++) {
                        JSONObject item = tempEvtPItem.getJSONObject(String.valueOf(i));
                        if (item == null) {
                            break;
                        }
                        //进行埋点
                        commitEvent(item);
                    }
                }

            }
        }
    }


    /**
     * Creates the style, the exposure width and the horizontal container that holds one child per
     * column. version selects the size configuration passed to ItemStyle.
     */
    public void initView(Context context, int version) {
        this.version = version;


        itemStyle = new ItemStyle(context, version);

        realExposureItemWidth = itemStyle.getRealItemWidth();
        //子view 容器
        scrollContainer = new LinearLayout(getContext());
        scrollContainer.setOrientation(LinearLayout.HORIZONTAL);


        this.setBackground(getResources().getDrawable(R.drawable.home_icons_bg));



        this.addView(scrollContainer);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // For example, a width of 1080 and a scroll offset of 300 give an edge of 1380. This only
        // records the edge; exposure runs on bind or on a visibility change.
        maxScrollX = getWidth() + l;
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Exposure runs when the window becomes not visible, or becomes visible while the view is
        // not shown. A visible, shown view does nothing here.
        if (visibility == View.VISIBLE && this.isShown()) {
        } else {
            exposureExtSubSection();
        }
    }


    private ItemStyle itemStyle;

    /**
     * Copies sizes from ScrollViewIconsItemConfig for the given version. Every getter returns a
     * new LayoutParams, which buildItemView relies on when it adds rules and margins to each view
     * separately.
     */
    public static class ItemStyle {
        int width;
        int rightMargin;
        int leftMargin;
        int gifWidth;
        int gifHeight;
        int tvWidth;
        int tvHeight;
        int tvSize;
        int tvColor;
        int tvUpTopMargin;
        int iconTopMargin;
        int iconHeight;
        int iconWidth;
        int gifTopMargin;

        public ItemStyle(Context context, int version) {
            ScrollViewIconsItemConfig scrollViewIconsItemConfig = ScrollViewIconsItemConfig.build(context, version);

            this.width = scrollViewIconsItemConfig.width;
            this.rightMargin = scrollViewIconsItemConfig.rightMargin;
            this.leftMargin = scrollViewIconsItemConfig.leftMargin;
            this.gifWidth = scrollViewIconsItemConfig.gifWidth;
            this.gifHeight = scrollViewIconsItemConfig.gifHeight;
            this.tvWidth = scrollViewIconsItemConfig.tvWidth;
            this.tvHeight = scrollViewIconsItemConfig.tvHeight;
            this.tvSize = scrollViewIconsItemConfig.tvSize;
            this.iconHeight = scrollViewIconsItemConfig.iconHeight;
            this.iconWidth = scrollViewIconsItemConfig.iconWidth;
            this.iconTopMargin = scrollViewIconsItemConfig.iconTopMargin;
            this.tvUpTopMargin = scrollViewIconsItemConfig.tvUpTopMargin;
            this.tvColor = scrollViewIconsItemConfig.tvColor;
            this.gifTopMargin = scrollViewIconsItemConfig.gifTopMargin;
        }


        public LinearLayout.LayoutParams getItemContainerLP() {
            int containerWidth = width + leftMargin + rightMargin;
            // -2 is WRAP_CONTENT for the height. The width is the same sum as getRealItemWidth,
            // and the 6dp gap between columns is not part of it.
            return new LinearLayout.LayoutParams(containerWidth, -2);
        }


        public int getRealItemWidth() {
            return width + rightMargin + leftMargin;
        }


        public LinearLayout.LayoutParams getGifLP() {
            // The cell's width includes both margins, so the icon, centred in the cell, gets equal
            // space on each side.
            return new LinearLayout.LayoutParams(gifWidth + leftMargin + rightMargin, gifHeight);
        }

        public RelativeLayout.LayoutParams getImgLP() {
            return new RelativeLayout.LayoutParams(gifWidth, gifHeight);
        }

        public RelativeLayout.LayoutParams getIconLP() {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(iconWidth, iconHeight);
            lp.topMargin = iconTopMargin;
            return lp;
        }

        public LinearLayout.LayoutParams getTextViewLP() {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(tvWidth, tvHeight);
            lp.topMargin = tvUpTopMargin;
            return lp;
        }

        public void setTextViewStyle(TextView textView) {
            textView.setGravity(Gravity.CENTER);
            // The size is applied in raw pixels rather than sp, so tvSize from the config must
            // already be in pixels.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvSize);
            textView.setTextColor(tvColor);
        }

    }
}
