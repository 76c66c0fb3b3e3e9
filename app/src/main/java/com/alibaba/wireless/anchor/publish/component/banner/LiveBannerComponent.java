/*
 * Shows a list of banner items in a HomeBanner pager, with a "current / total" text indicator and
 * one exposure log per item. transferData runs first and appends the component's spm value to each
 * item's link. createView finds the pager and indicator views and sets promotion mode from a style
 * value. It also installs a page listener that logs exposure and rewrites the indicator. bindData
 * resets the indicator to page 1, or hides the whole component when the list is null or empty. The
 * listener reads the base class's mData, so the indicator always counts the most recently bound
 * list.
 */
package com.alibaba.wireless.anchor.publish.component.banner;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.publish.component.banner.data.LiveBannerItemPOJO;
import com.alibaba.wireless.anchor.publish.component.banner.data.LiveBannerPOJO;
import com.alibaba.wireless.anchor.publish.component.banner.widget.HomeBanner;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.uikit.component.LoopViewPager;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

public class LiveBannerComponent extends BaseMVVMComponent<LiveBannerPOJO> {

    /**
     * Style key read in createView; only the exact value "1" turns promotion mode on.
     */
    private static final String PROMOTION_KEY = "promotionStyle";
    private HomeBanner banner;
    private TextView textindex;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public LiveBannerComponent(Context context) {
        super(context);
    }

    @Override
    public Class<LiveBannerPOJO> getTransferClass() {
        return LiveBannerPOJO.class;
    }

    @Override
    public LiveBannerPOJO transferData(Object pojo, Class<LiveBannerPOJO> dataClass) {
        LiveBannerPOJO mPOJO = super.transferData(pojo, dataClass);
        // Links are rewritten only when the component is attached and the list is non-empty; a
        // null or empty list passes through unchanged.
        if (mRocComponent != null && mPOJO != null && mPOJO.list != null && mPOJO.list.size() > 0) {
            for (LiveBannerItemPOJO itemPOJO : mPOJO.list) {
                itemPOJO.updateSpm(mRocComponent.getSpmc());
            }
        }
        return mPOJO;
    }

    /**
     * Colours and bolds only the current page number (the text before the first space), so it
     * stands out; text must be at least one character long or setSpan throws.
     */
    private SpannableString getIndexText(String text) {
        SpannableString spannableString = new SpannableString(text);
        // indexOf returns -1 when there is no space, and the clamp keeps the span at least one
        // character. For example, "3 / 5" gives end 1 and "12 / 20" gives end 2.
        int end = Math.max(1, text.indexOf(' '));
        spannableString.setSpan(new ForegroundColorSpan(0xffffffff), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public View createView() {
        View view = super.createView();
        banner = view.findViewById(R.id.bral_target);
        // On notched screens the banner height is fixed at 0.228 of the screen width; for example,
        // 1080 px wide gives 246.24 px high, a ratio of 0.228.
        if(NotchUtils.hasNotch(mContext)){
            float width = DisplayUtil.getScreenWidth();
            NotchUtils.getStatusBarHeight(mContext);
            float height = 0.228f * width;
            banner.setRatio(height/width);
        }
        textindex = view.findViewById(R.id.banner_text_indicator);
        if (banner != null) {
            // The promotion flag has to be set before the banner lays out, because
            // HomeBanner.onLayout reads it to decide whether to build its bottom curve.
            if (banner instanceof HomeBanner) {
                String s = getStyle(PROMOTION_KEY);
                banner.setPromotion("1".equals(s));
            }
            if (mData != null &&mData.list != null) {
                // When data is already present at view creation, the indicator starts at page 1 of
                // N.
                textindex.setText(getIndexText("1" + " / " + mData.list.size()));
            }
            banner.setOnPageChangeListener(new LoopViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int i) {
                    // exposeCard does its own range check, so it can run before the indicator
                    // check below.
                    exposeCard(i);
                    // The pager index is zero-based, so i = 2 with 5 items shows "3 / 5". A
                    // negative index or empty list uses INVISIBLE, which hides the text but keeps
                    // its layout space.
                    if (i >= 0 && mData != null && mData.list != null && mData.list.size() > 0) {
                        textindex.setVisibility(View.VISIBLE);
                        textindex.setText(getIndexText((i + 1) + " / " + mData.list.size()));
                    } else {
                        textindex.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }
        return view;
    }

    @Override
    public void bindData(Object value) {
        super.bindData(value);
        // This relies on createView having run first, because textindex is only assigned there.
        if (value instanceof LiveBannerPOJO) {
            LiveBannerPOJO data = (LiveBannerPOJO)value;
            if(data!=null&&data.list!=null&&data.list.size()>0){
                textindex.setText(getIndexText("1" + " / " + data.list.size()));
            }else{
                // An empty or null list hides the whole component rather than showing an empty
                // pager.
                mRocComponent.bindVisible(false);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_banner_main;
    }

    /**
     * Each item is logged at most once, because its isExposed flag is set right after the log and
     * later visits to that page skip it. Items with a null linkUrl are never logged, and expo_data
     * is sent only when it is non-empty.
     */
    private void exposeCard(int i) {
        if (mData != null && mData.list != null && i >= 0 && i < mData.list.size()) {
            LiveBannerItemPOJO itemPOJO = mData.list.get(i);
            if (itemPOJO != null && !itemPOJO.isExposed() && itemPOJO.linkUrl != null) {
                HashMap<String, String> args = new HashMap<>();
                if (!TextUtils.isEmpty(itemPOJO.expo_data)) {
                    args.put("expo_data", itemPOJO.expo_data);
                }
                UTLog.viewExpose("banner_expose", args);
                itemPOJO.isExposed(true);
            }
        }
    }

    /**
     * Runs on the main thread and logs the same button click for every ClickEvent, whatever its
     * contents.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent) {
        UTLog.pageButtonClick("live_workbench_banner");
    }
}
