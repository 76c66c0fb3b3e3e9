/*
 * Renders one tab as a title and an icon, colored from a menu item's normal and active colors.
 * setTabViewWithMenu stores the item, parses the colors, sets the title and loads the icon.
 * setSelected then tints the title and icon with the color for the current state. The tab layout
 * reads the item, icon and title back for analytics and scroll animation.
 */
package com.alibaba.wireless.mellerel.uikit.widget.index;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.mellerel.mtop.index.model.menu.WNMenuAction;
import com.alibaba.wireless.mellerel.mtop.index.model.menu.WNMenuItem;
import com.alibaba.wireless.mellerel.mtop.index.model.menu.WNMenuOptions;

import service.ServiceLocator;

import app.mellerel.ImageUrlUtil;

public class WNIndexTabView extends LinearLayout {
    private WNMenuItem mWNMenuItem;
    private TextView mTabTitle;
    private AlibabaImageView mTabIcon;

    private final String  COLOR_PREFIX = "#";
    /**
     * Integer.MIN_VALUE marks a color that has not been parsed. While it holds, setSelected leaves
     * the title color unchanged and the icon untinted for that state.
     */
    private       int     mNormalColor = Integer.MIN_VALUE, mActiveColor = Integer.MIN_VALUE;

    public WNIndexTabView(Context context) {
        super(context);

        initView(context);
    }

    public WNIndexTabView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public WNIndexTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widget_wn_index_tab_view_layout, this, true);
        mTabTitle = (TextView) findViewById(R.id.widget_wn_tab_view_title);
        mTabIcon = (AlibabaImageView) findViewById(R.id.widget_wn_tab_view_icon);
    }

    @Override
    public void onDetachedFromWindow() {
        if(mTabIcon != null) {
            // Removes the tint that setSelected applied once the view leaves the window.
            mTabIcon.clearColorFilter();
        }

        super.onDetachedFromWindow();
    }

    @Override
    public void setSelected(boolean selected) {
        // Uses the active color when selected and the normal color otherwise, for both the title
        // and the icon.
        if (mTabTitle != null) {
            if (selected) {
                if (mActiveColor != Integer.MIN_VALUE) {
                    mTabTitle.setTextColor(mActiveColor);
                }
            } else {
                if (mNormalColor != Integer.MIN_VALUE) {
                    mTabTitle.setTextColor(mNormalColor);
                }
            }
        }

        if (mTabIcon != null) {
            // The previous tint is cleared before the color for the new state, if set, is applied.
            mTabIcon.clearColorFilter();
            if (selected) {
                if (mActiveColor != Integer.MIN_VALUE) {
                    mTabIcon.setColorFilter(mActiveColor);
                }
            } else {
                if (mNormalColor != Integer.MIN_VALUE) {
                    mTabIcon.setColorFilter(mNormalColor);
                }
            }
        }
    }

    /**
     * The item is stored before any check, so getWNMenuItem returns it even when it is null. A
     * missing action or missing options returns before the colors, title or icon change.
     */
    public void setTabViewWithMenu(WNMenuItem wnMenuItem) {
        mWNMenuItem = wnMenuItem;

        if (wnMenuItem == null) {
            return;
        }

        WNMenuAction wnMenuAction = wnMenuItem.getAction();
        if (wnMenuAction == null) {
            return;
        }

        WNMenuOptions wnMenuOption = wnMenuAction.getOptions();
        if (wnMenuOption == null) {
            return;
        }

        //色值初始化
        setTextColor(wnMenuOption);

        //设置Title
        mTabTitle.setText(wnMenuAction.getName());

        //设置Icon
        String iconUrl = wnMenuOption.getIcon();

        //构建图片URL
        iconUrl = ImageUrlUtil.rewriteImageHost(iconUrl);
        iconUrl = ImageUrlUtil.removeHttpScheme(iconUrl);

        ImageService imageService = ServiceLocator.get(ImageService.class);
        // The icon is bound only when an image service is registered, the rewritten URL is
        // non-empty and the icon view exists; otherwise the previous image stays.
        if (imageService != null && !TextUtils.isEmpty(iconUrl) && mTabIcon != null) {
            imageService.bindImage(mTabIcon, iconUrl);
        }
    }

    /**
     * Both colors get a # prefix when it is missing, so "333333" becomes "#333333". A null active
     * color keeps the previous mActiveColor. Color.parseColor throws IllegalArgumentException on
     * any string it cannot parse.
     */
    private void setTextColor(WNMenuOptions wnMenuOption) {
        //获取TabView颜色
        if (wnMenuOption != null) {
            //获取Item默认颜色
            String normalColor = wnMenuOption.getNormalColor();
            if (!normalColor.startsWith(COLOR_PREFIX)) {
                normalColor = COLOR_PREFIX + normalColor;
            }
            mNormalColor = Color.parseColor(normalColor);

            //获取Item选中时的颜色
            String activeColor = wnMenuOption.getActiveColor();
            if (activeColor != null) {
                if (!activeColor.startsWith(COLOR_PREFIX)) {
                    activeColor = COLOR_PREFIX + activeColor;
                }
                mActiveColor = Color.parseColor(activeColor);
            }
        }
    }

    /**
     * The tab layout scales and fades this icon while the toolbar collapses.
     */
    public AlibabaImageView getTabIcon() {
        return mTabIcon;
    }

    /**
     * The tab layout shifts this title and changes its text size while the toolbar collapses.
     */
    public TextView getTabTitle() {
        return mTabTitle;
    }

    /**
     * The tab layout reads this item's action to report page entry and SPM data.
     */
    public WNMenuItem getWNMenuItem() {
        return mWNMenuItem;
    }
}
