/*
 * Tab header tied to a TabPagerBaseFragment that shows an optional two-state icon, a count badge,
 * a title with an optional sort arrow, and an underline. Callers first run initTabPagerItem, which
 * stores the fragment and sort settings, and only then setSelectedStatue or onDoubleClick, since
 * both use that fragment. Selecting restyles the tab and tells the fragment it is current; a
 * double click on a sortable tab flips orderType, swaps the arrow and passes the new order to the
 * fragment. Title and arrow changes schedule one pre-draw pass that resizes the underline to the
 * title's measured width.
 */
package com.alibaba.wireless.v5.widget.tabpager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DisplayUtil;

public class TabPagerItem extends BaseLayoutItem implements TabPagerFragmentView.OnDoubleClickListener {

    /**
     * Two drawable ids: index 0 for the unselected icon, index 1 for the selected one.
     */
    private int[] iconID = null;
    // Initialized after the base constructor has inflated the content view
    private ImageView icon = (ImageView) findViewById(R.id.tab_item_icon);
    private TextView num = (TextView) findViewById(R.id.tab_item_num);
    private TextView txt = (TextView) findViewById(R.id.tab_item_txt);
    private View line = findViewById(R.id.tab_item_line);
    private View oldLine = findViewById(R.id.old_tab_line);
    private TabPagerBaseFragment frag = null;
    /**
     * hasOrder enables sort arrows; orderType true means the down arrow; awaysShowOrder keeps the
     * arrow on while the tab is not selected.
     */
    private boolean hasOrder = false;
    private boolean orderType = true;
    private boolean canDoubleClick = false;
    private boolean awaysShowOrder = false;
    private TabPagerFragmentView.OnDoubleClickListener listener = null;
    private int SeletedTextColor = 0xFFF46700;

    public TabPagerItem(Context context) {
        super(context);
        // Field initializers have already run here, so isShowOldLine still holds false and the old
        // line starts invisible; isShowOldLine(boolean) changes it later.
        if (isShowOldLine) {
            oldLine.setVisibility(View.VISIBLE);
        } else {
            oldLine.setVisibility(View.INVISIBLE);
        }
    }

    public int createContentResId() {
        return R.layout.tab_pager_item;
    }

    @Override
    public void onDoubleClick(View v) {
        // Does nothing unless double clicks are enabled; the order flips only on sortable tabs,
        // but the listener is told either way.
        if (canDoubleClick) {
            if (hasOrder) {
                orderType = !orderType;
                setOrderType(orderType);
                frag.setSortOrder(orderType);
            }
            if (listener != null) {
                listener.onDoubleClick(v);
            }
        }
    }

    public void initTabPagerItem(int[] iconID, String text1, String text2, TabPagerBaseFragment fragment, boolean hasClick, boolean canDoubleClick, boolean orderType, boolean alwaysShow) {
        // Looks the views up again, overwriting the ones found at construction.
        icon = (ImageView) findViewById(R.id.tab_item_icon);
        num = (TextView) findViewById(R.id.tab_item_num);
        txt = (TextView) findViewById(R.id.tab_item_txt);

        this.iconID = iconID;
        // A null array or one whose length is not exactly 2 hides the icon; otherwise it starts
        // with the selected image.
        if (iconID != null && iconID.length == 2) {
            icon.setImageResource(iconID[1]);
        } else {
            icon.setVisibility(View.GONE);
        }

        // Blank or whitespace-only text hides the badge or the title, since "  " trims to an empty
        // string.
        if (text2 != null && text2.trim().length() >= 1) {
            num.setText(text2);
        } else {
            num.setVisibility(View.GONE);
        }

        if (text1 != null && text1.trim().length() >= 1) {
            setTitle(text1);
        } else {
            txt.setVisibility(View.GONE);
        }
        this.hasOrder = hasClick;
        this.orderType = orderType;
        this.canDoubleClick = canDoubleClick;
        this.awaysShowOrder = alwaysShow;
        // Only sortable tabs adopt the fragment as double-click listener, and only when it
        // implements the interface; the arrow is drawn now only if alwaysShow is set.
        if (hasClick) {
            if (fragment instanceof TabPagerFragmentView.OnDoubleClickListener) {
                listener = (TabPagerFragmentView.OnDoubleClickListener) fragment;
            }
            showOrderIcon(alwaysShow);
        }
        // Set last; setSelectedStatue and sortable double clicks dereference it, so they must
        // follow this call.
        this.frag = fragment;
    }

    public void initTabPagerItem(int[] iconID, String text1, String text2, TabPagerBaseFragment fragment) {
        // No sorting and no double click, so the order and always-show flags produce no arrow.
        initTabPagerItem(iconID, text1, text2, fragment, false, false, false, true);
    }

    public TabPagerBaseFragment getItemFragment() {
        return frag;
    }

    public void setOnDoubleClickListener(TabPagerFragmentView.OnDoubleClickListener listener) {
        this.listener = listener;
    }


    /**
     * Picks one of four arrows by two flags: double-clickable tabs use the paixu pair, others the
     * search-result pair, and true selects the down arrow. Bounds are set to the minimum size
     * because setCompoundDrawables draws nothing without them.
     */
    private void setOrderType(boolean orderType) {
        if (hasOrder) {
            if (canDoubleClick) {
                if (orderType) {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.search_icon_paixu_arrowdown);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    txt.setCompoundDrawables(null, null, drawable, null);
                } else {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.search_icon_paixu_arrowup);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    txt.setCompoundDrawables(null, null, drawable, null);
                }
            } else {
                if (orderType) {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.v5_search_result_order_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    txt.setCompoundDrawables(null, null, drawable, null);
                } else {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.v5_search_result_order_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    txt.setCompoundDrawables(null, null, drawable, null);
                }
            }
        } else {
            txt.setCompoundDrawables(null, null, null, null);
        }
    }

    private void showOrderIcon(boolean isNeedLoad) {
        if (isNeedLoad) {
            setOrderType(orderType);
        } else {
            txt.setCompoundDrawables(null, null, null, null);
        }
        // Runs in both branches because adding or removing the arrow changes the title width that
        // the underline follows.
        listenDraw();
    }


    private boolean isSelected = false;

    public void setSelectedStatue(boolean isCheck) {
        isSelected = isCheck;
        // The arrow shows on the selected tab, or on every tab when awaysShowOrder is set.
        showOrderIcon(isSelected || awaysShowOrder);
        frag.setCurrent(isSelected);
        if (isCheck) {
            //选中状态
            contentView.setBackgroundResource(seletedBackgroundResource);
            if (null != iconID) {
                icon.setImageResource(iconID[1]);
            }
            num.setTextColor(SeletedTextColor);
            txt.setTextColor(SeletedTextColor);
            // The underline toggles only after showBottomLine(true); the unselected branch also
            // removes the old line from layout.
            if (isShowLine) {
                line.setVisibility(View.VISIBLE);
            }
        } else {
            contentView.setBackgroundResource(unSeletedBackgroundResource);
            if (null != iconID) {
                icon.setImageResource(iconID[0]);
            }
            num.setTextColor(0xff666666);
            txt.setTextColor(0xff666666);
            if (isShowLine) {
                line.setVisibility(View.INVISIBLE);
                oldLine.setVisibility(View.GONE);
            }
        }
    }

    private int seletedBackgroundResource = R.drawable.v5_search_button_tab;
    private int unSeletedBackgroundResource = R.drawable.v5_search_button_tab2;

    public void setSelectedBackground(int resID) {
        this.seletedBackgroundResource = resID;
    }

    public void setUnSelectedBackground(int resID) {
        this.unSeletedBackgroundResource = resID;
    }

    public void setSelectedTextColor(int textColor) {
        this.SeletedTextColor = textColor;
    }

    private boolean isShowLine = false;

    public void showBottomLine(boolean isShowLine) {
        this.isShowLine = isShowLine;
    }


    /**
     * Badge text is capped: 7 shows "7", 150 shows "N"; zero or negative hides the badge.
     */
    public void setNum(int i) {
        if (i > 0) {
            if (num.getVisibility() == View.GONE) {
                num.setVisibility(View.VISIBLE);
            }
            if (i > 99) {
                num.setText("N");
            } else {
                num.setText(i + "");
            }
        } else {
            if (num.getVisibility() == View.VISIBLE) {
                num.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reuses the title view as a dot marker: a positive value shows it with the dot background,
     * otherwise it is hidden.
     */
    public void setTxt(int i) {
        if (i > 0) {
            if (txt.getVisibility() == View.GONE) {
                txt.setVisibility(View.VISIBLE);
            }
            txt.setBackgroundResource(R.drawable.ww_point2);
        } else {
            if (txt.getVisibility() == View.VISIBLE) {
                txt.setVisibility(View.GONE);
            }
        }
    }

    public void setCanDoubleClick(boolean canDoubleClick) {
        this.canDoubleClick = canDoubleClick;
    }

    public void setTitle(String title) {
        txt.setText(title);
        listenDraw();
    }

    /**
     * Disabled tabs get the lighter grey; enabling restores the unselected grey whether or not the
     * tab is selected.
     */
    public void setClickable(boolean clickable) {
        getContentView().setClickable(clickable);
        if (clickable) {
            num.setTextColor(0xff666666);
            txt.setTextColor(0xff666666);
        } else {
            num.setTextColor(0xffcccccc);
            txt.setTextColor(0xffcccccc);
        }
    }

    private void listenDraw() {
        // The tag acts as a pending flag, so repeated calls before the next draw register only one
        // listener; a null tag means none is pending.
        if (txt.getTag() == null || (int) txt.getTag() == 0) {
            txt.setTag(1);

            txt.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    txt.getViewTreeObserver().removeOnPreDrawListener(this);
                    txt.setTag(0);
                    layoutLine();
                    // Returning false cancels this draw pass; the layout request from layoutLine
                    // brings a new one with the resized underline.
                    return false;
                }
            });
        }
    }

    private boolean isShowOldLine = false;

    public void isShowOldLine(boolean isShowOldLine) {
        this.isShowOldLine = isShowOldLine;
        oldLine.setVisibility(isShowOldLine ? View.VISIBLE : View.INVISIBLE);
    }

    private void layoutLine() {
        // Width is the measured title width plus 50 px and height is 2 dp in pixels, so a 120 px
        // title gives a 170 px line centered below it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(txt.getWidth() + 50, DisplayUtil.dipToPixel(2.0f));
        params.addRule(RelativeLayout.BELOW, R.id.tab_item_txt);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        line.setLayoutParams(params);
    }

    public boolean isSelected() {
        return this.isSelected;
    }
}
