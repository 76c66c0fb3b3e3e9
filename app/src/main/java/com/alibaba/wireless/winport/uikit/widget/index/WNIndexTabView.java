/*
 * Renders one menu tab as an icon and a title inflated from a layout, and recolours both when its
 * selected state changes. setTabViewWithMenu keeps the menu item, parses its normal and active
 * colours into two int fields, sets the title and binds the icon through the image service.
 * setSelected then reads those fields, treating Integer.MIN_VALUE as no colour. The getters expose
 * the title, icon and item to the enclosing tab layout for logging and for the scroll animation.
 */
package com.alibaba.wireless.winport.uikit.widget.index;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.winport.R;
import com.alibaba.wireless.mellerel.helper.WNImageUrlHelper;
import com.alibaba.wireless.mellerel.mtop.index.model.menu.WNMenuAction;
import com.alibaba.wireless.mellerel.mtop.index.model.menu.WNMenuItem;
import com.alibaba.wireless.mellerel.mtop.index.model.menu.WNMenuOptions;

public class WNIndexTabView extends LinearLayout {

    private AlibabaImageView mTabIcon;
    private TextView mTabTitle;

    private WNMenuItem mWNMenuItem;

    private final String COLOR_PREFIX = "#";
    /**
     * Integer.MIN_VALUE marks a colour not yet parsed; while a field holds it, setSelected leaves
     * that colour untouched.
     */
    private int mNormalColor = Integer.MIN_VALUE;
    private int mActiveColor = Integer.MIN_VALUE;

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

    @Override
    public void setSelected(boolean selected) {
        // Colours come only from setTabViewWithMenu; before it runs, the title keeps its layout
        // colour.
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
            // The filter is cleared first, so a state with no parsed colour leaves the icon
            // untinted instead of keeping the previous tint.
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

    @Override
    protected void onDetachedFromWindow() {
        if (mTabIcon != null) {
            // Drops the tint when the view leaves the window; the next setSelected call applies
            // one again.
            mTabIcon.clearColorFilter();
        }
        super.onDetachedFromWindow();
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated with attachToRoot true, so the layout's views become children of this
        // LinearLayout before the lookups below.
        layoutInflater.inflate(R.layout.widget_wn_index_tab_view_layout, this, true);

        mTabTitle = (TextView)findViewById(R.id.widget_wn_tab_view_title);
        mTabIcon = (AlibabaImageView) findViewById(R.id.widget_wn_tab_view_icon);
    }

    public void setTabViewWithMenu(WNMenuItem wnMenuItem) {
        // Stored even when null or incomplete, so getWNMenuItem returns whatever the last call
        // passed; the tab layout reads it on selection.
        mWNMenuItem = wnMenuItem;
        if (wnMenuItem != null) {
            WNMenuAction wnMenuAction = wnMenuItem.getAction();
            if (wnMenuAction != null) {
                WNMenuOptions wnMenuOptions = wnMenuAction.getOptions();
                if (wnMenuOptions != null) {
                    // Colours, title and icon are applied only when both the action and its
                    // options are present.
                    setTextColor(wnMenuOptions);
                    mTabTitle.setText(wnMenuAction.getName());

                    String iconUrl = wnMenuOptions.getIcon();
                    // The URL goes through replaceImageDomain first, then clearHttpSchemaWithUrl.
                    // Binding is skipped when the result is empty, when no ImageService is
                    // registered, or when the icon view is missing.
                    iconUrl = WNImageUrlHelper.clearHttpSchemaWithUrl(WNImageUrlHelper.replaceImageDomain(iconUrl));
                    ImageService imageService = ServiceManager.get(ImageService.class);
                    if (imageService != null && !TextUtils.isEmpty(iconUrl) && mTabIcon != null) {
                        imageService.bindImage(mTabIcon, iconUrl);
                    }
                }
            }
        }
    }

    private void setTextColor(WNMenuOptions wnMenuOptions) {
        if (wnMenuOptions != null) {

            String normalColorString = wnMenuOptions.getNormalColor();
            // Same '#' handling as the tab layout: a value without the prefix gets one before
            // parsing.
            if (!normalColorString.startsWith(COLOR_PREFIX)) {
                normalColorString = COLOR_PREFIX + normalColorString;
            }
            mNormalColor = Color.parseColor(normalColorString);

            String activeColorString = wnMenuOptions.getActiveColor();
            if (!activeColorString.startsWith(COLOR_PREFIX)) {
                activeColorString = COLOR_PREFIX + activeColorString;
            }
            mActiveColor = Color.parseColor(activeColorString);

        }
    }

    public TextView getTabTitle() {
        return mTabTitle;
    }

    public AlibabaImageView getTabIcon() {
        return mTabIcon;
    }

    public WNMenuItem getWNMenuItem() {
        return mWNMenuItem;
    }
}
