/*
 * A tab bar that tracks clicks and exposures, styles tab titles as selected or unselected, and can
 * show one shared badge beside a tab's title. setSameStyleBadge wraps a plain TextView tab in a
 * FrameLayout so the badge can sit over it. It reuses a single badge instance, moving it between
 * tabs, and turns off clipping up to this layout. It then shifts the badge past the end of the
 * title text. use24v2Style creates or restyles the title views that getTabTextView,
 * updateTabTextView and the badge code later look up.
 */
package com.alibaba.wireless.detail_ng.components.tab;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.biz.TabView;
import com.alibaba.wireless.util.DensityUtil;

import java.util.HashMap;

import app.track.OfferDetailTracker;

/**
 *
 * 详情页里面的新的tablayout
 *
 * 包括
 *       商品   详情   推荐
 * 这个东西
 *
 *
 */
public class ODTabLayout extends DPLTabLayout {

    /**
     * Tab bar height in pixels, applied by use24v2Style through setTabLayoutHeight.
     */
    public static final int TAB_HEIGHT = DensityUtil.dipToPixel(44);

    /**
     * Fixed pixel width of each title view and badge wrapper; repositionSameStyleBadge treats half
     * of it as the horizontal center of the title text.
     */
    private static final int TAB_CONTENT_WIDTH = DensityUtil.dipToPixel(70);

    /**
     * One badge shared by all tabs: it is created on the first non-empty setSameStyleBadge call
     * and is moved to whichever tab asks for it later.
     */
    private SameStyleBadgeView sameStyleBadge;

    public ODTabLayout(Context context) {
        this(context, null);
    }

    public ODTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ODTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Clipping is turned off here so children such as the translated badge can draw outside their
     * own bounds.
     */
    private void init() {
        setTabIndicatorWidth(0);

        setClipChildren(false);
        setClipToPadding(false);
    }


    @Override
    public void onResponseTabClick(View view) {
        // The view must be a TabView or the cast throws. Position 0 logs the product event, 1 logs
        // the detail event, and every other position logs the recommend event.
        int positionIndex = ((TabView) view).getTab().getPosition();

        HashMap<String, String> arg = new HashMap<>();
        arg.put("position", String.valueOf(positionIndex));
        if (positionIndex == 0) {
            arg.put("spm-cnt", "a262eq.8239380/24V2.od_tab.product");
            OfferDetailTracker.trackClickWithArgs(getContext(), "/1688.od_offerdetail.od_tab.product", arg);
        } else if (positionIndex == 1) {
            arg.put("spm-cnt", "a262eq.8239380/24V2.od_tab.detail");
            OfferDetailTracker.trackClickWithArgs(getContext(), "/1688.od_offerdetail.od_tab.detail", arg);
        } else {
            arg.put("spm-cnt", "a262eq.8239380/24V2.od_tab.recommend");
            OfferDetailTracker.trackClickWithArgs(getContext(), "/1688.od_offerdetail.od_tab.recommend", arg);
        }

        // Tracking runs before the superclass handles the click.
        super.onResponseTabClick(view);
    }

    /**
     * An index with no tab returns without any change. Null or empty text hides the shared badge
     * wherever it is, whatever the index. Only tabs whose custom view is a FrameLayout or a
     * TextView can carry the badge; other tabs return before the badge is touched.
     */
    public void setSameStyleBadge(int index, String text) {
        final Tab tab = getTabAt(index);
        if (tab == null) {
            return;
        }
        // step 1: 当前原生view，替换为替换为FrameLayout，并将原生view加入到FrameLayout
        boolean isShow=false;
        if (text != null && text.length() > 0){
            isShow=true;
        }
        if (!isShow){
            // Hiding stops the animation and leaves the badge attached, so a later call can reuse
            // it.
            if (sameStyleBadge!=null){
                sameStyleBadge.stopAnim();
                sameStyleBadge.setVisibility(View.GONE);
            }
            return;
        }

        View tabView = tab.getCustomView();

        final FrameLayout anchor;
        // A FrameLayout, for example a wrapper made by an earlier call, is used as it is.
        if (tabView instanceof FrameLayout) {
            anchor = (FrameLayout) tabView;
        } else if (tabView instanceof TextView) {
            TextView childView = (TextView) tabView;
            anchor = new FrameLayout(getContext());
            anchor.setClipChildren(false);
            anchor.setLayoutParams(new ViewGroup.LayoutParams(TAB_CONTENT_WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The title is detached first because addView throws if the view already has a parent.
            if (childView.getParent() instanceof ViewGroup) {
                ViewGroup originParent = (ViewGroup) (childView.getParent());
                originParent.removeView(childView);
            }
            // The title fills the wrapper's width and is centered, so its text center stays at
            // TAB_CONTENT_WIDTH / 2, which the badge offset depends on.
            childView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            anchor.addView(childView);
            // Once the wrapper is the custom view, getTabTextView finds the title as its first
            // TextView child.
            tab.setCustomView(anchor);
        } else {
            return;
        }

        // step 2: ui同款badge。
        if (sameStyleBadge == null) {
            // The badge is 16dp high and aligned to the start edge, so its translationX is
            // measured from the wrapper's left edge.
            sameStyleBadge = new SameStyleBadgeView(getContext());

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dipToPixel(16), Gravity.START | Gravity.CENTER_VERTICAL);
            anchor.addView(sameStyleBadge, layoutParams);

            sameStyleBadge.setClickable(true);

            // Walks up from the badge to the first TabView ancestor and treats the tap as a tab
            // click, tracking included; if no TabView is found, nothing happens.
            sameStyleBadge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View parent = v;
                    while (parent.getParent() instanceof View) {
                        parent = (View) parent.getParent();
                        if (parent instanceof TabView) {
                            ODTabLayout.this.onResponseTabClick(parent);
                            break;
                        }
                    }
                }
            });
        } else if (sameStyleBadge.getParent() != anchor) {
            // The badge belongs to another tab's wrapper, so it is moved here with its existing
            // layout params and only one tab shows it.
            if (sameStyleBadge.getParent() instanceof ViewGroup) {
                ((ViewGroup) sameStyleBadge.getParent()).removeView(sameStyleBadge);
            }
            anchor.addView(sameStyleBadge, sameStyleBadge.getLayoutParams());
        }

        // step 3: 设置文本，并重新放置
        sameStyleBadge.setText(text);
        // The badge is made visible before its animation starts.
        sameStyleBadge.setVisibility(View.VISIBLE);
        sameStyleBadge.startAnim();

        // Runs after the badge is in the wrapper, so the badge is not cut off when it is
        // translated past the wrapper edge.
        disableClipUpToRoot(anchor);
        repositionSameStyleBadge(getTabTextView(tab));
    }

    /**
     * Example: with a 70px content width, 30px of text and a 4px gap, the offset is 35 + 15 + 4 =
     * 54. The text ends at 50px, so the badge starts 4px after it. Null text is measured as "",
     * which gives 35 + 4.
     */
    private void repositionSameStyleBadge(TextView tabTextView) {
        if (sameStyleBadge == null || tabTextView == null) {
            return;
        }

        CharSequence text = tabTextView.getText();
        float textWidth = tabTextView.getPaint().measureText(text == null ? "" : text.toString());

        float offsetX = TAB_CONTENT_WIDTH / 2.0f + textWidth / 2.0f + DensityUtil.dipToPixel(4);

        sameStyleBadge.setTranslationX(offsetX);
    }


    /**
     * Clears clipping on the starting view and on each ancestor ViewGroup, and stops after this
     * layout. If the view is not inside this layout, the walk goes on until a parent is not a
     * View.
     */
    private void disableClipUpToRoot(View view) {
        while (view != null) {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                viewGroup.setClipChildren(false);
                viewGroup.setClipToPadding(false);
            }

            if (view == this) {
                break;
            }

            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
    }

    /**
     * Selected titles are 16sp and #111111; unselected titles are 15sp and #99000000. Both are
     * bold. Only a selection logs an exposure, using the same position-to-page mapping as clicks.
     */
    public void updateTabTextView(Tab tab, boolean isSelected) {
        TextView tabTextView = getTabTextView(tab);
        if (tabTextView != null) {
            tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,isSelected?16:15);
            tabTextView.setTextColor(Color.parseColor(isSelected ? "#111111" : "#99000000"));
            tabTextView.getPaint().setFakeBoldText(true);

            if (isSelected) {
                String page;
                if(tab.getPosition()==0){
                    page = "/1688.od_offerdetail.od_tab.product";
                }else if (tab.getPosition()==1){
                    page = "/1688.od_offerdetail.od_tab.detail";
                }else {
                    page = "/1688.od_offerdetail.od_tab.recommend";
                }
                OfferDetailTracker.trackExposeOnce(getContext(), page, null);
            }

        }
    }

    /**
     * Returns the custom view itself if it is a TextView, or else the first direct TextView child
     * of a ViewGroup. A null tab, a deeper title or a tab without one gives null.
     */
    private TextView getTabTextView(Tab tab) {
        if (tab == null) {
            return null;
        }

        View view = tab.getCustomView();
        if (view instanceof TextView) {
            return (TextView) view;
        }

        if (view instanceof ViewGroup) {
            for (int idx = 0; idx < ((ViewGroup) view).getChildCount(); idx++) {
                if (((ViewGroup) view).getChildAt(idx) instanceof TextView) {
                    return (TextView) ((ViewGroup) view).getChildAt(idx);
                }
            }
        }

        return null;
    }

    /**
     * Existing title views are restyled in place, and a new TextView is installed only when none
     * is found.
     */
    public void use24v2Style() {
        setBackgroundColor(Color.parseColor("#F5F5F5"));
        setTabLayoutHeight(TAB_HEIGHT);

        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (tab != null) {

                TextView titleTextView = getTabTextView(tab);
                boolean isGenerate = titleTextView == null;
                if (isGenerate) {
                    titleTextView = new TextView(getContext());
                }

                titleTextView.setText(tab.getText());
                titleTextView.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
                titleTextView.setGravity(Gravity.CENTER);
                titleTextView.setLayoutParams(new ViewGroup.LayoutParams(TAB_CONTENT_WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT));

                // The first tab always gets the selected style here, whatever is actually
                // selected; the sizes and colors match those in updateTabTextView.
                if (i == 0) {
                    titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                    titleTextView.setTextColor(Color.parseColor("#111111"));
                } else {
                    titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    titleTextView.setTextColor(Color.parseColor("#99000000"));
                }
                titleTextView.getPaint().setFakeBoldText(true);

                if (isGenerate) {
                    tab.setCustomView(titleTextView);
                }
            }
        }
    }
}
