/*
 * Builds one menu row in code: a white horizontal LinearLayout 51dp tall that holds an 18dp icon
 * and a 16sp dark label, both centred vertically. setMenuRelativeDatas fills the row from a
 * MenuModle and attaches a MenuItemClickListener tied to the given MenuView. The row does not
 * respond to taps until that call is made.
 */
package com.alibaba.wireless.zenlarex.forwing.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.zenlarex.forwing.model.MenuModle;

import service.ServiceLocator;

import util.DensityUtils;

public class MenuItemView extends LinearLayout {
    private AlibabaImageView mIcon;
    private TextView mLable;

    public MenuItemView(Context context) {
        super(context);
        initViews(context);
    }

    public MenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * All three constructors call this method. It clears any children first, so the row always
     * holds exactly the icon followed by the label.
     */
    private void initViews(Context context) {
        removeAllViews();
        setBackgroundColor(0xFFFFFFFF);
        // The 51dp row height matches item_menu_height in MenuView.addMenus, which sizes the popup
        // as entry count × 51dp. If one value changes and the other does not, rows are clipped or
        // padded.
        LinearLayout.LayoutParams orientation = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dipToPx(context, 51));
        orientation.gravity = Gravity.CENTER_VERTICAL;
        setOrientation(LinearLayout.HORIZONTAL);
        setLayoutParams(orientation);

        LinearLayout.LayoutParams ivPatam = new LinearLayout.LayoutParams(DensityUtils.dipToPx(context, 18),
                DensityUtils.dipToPx(context, 18));
        ivPatam.gravity = Gravity.CENTER_VERTICAL;
        // A 14dp left inset for the icon. The label adds a further 10dp gap after the icon.
        ivPatam.setMargins(DensityUtils.dipToPx(context, 14),0,0,0);
        mIcon = new AlibabaImageView(context);
        mIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.addView(mIcon,ivPatam);

        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvParams.setMargins(DensityUtils.dipToPx(context,10), 0, 0, 0);
        tvParams.gravity = Gravity.CENTER_VERTICAL;

        mLable = new TextView(context);
        mLable.setTextColor(0xFF333333);
        mLable.setTextSize(16.0f);
        this.addView(mLable,tvParams);
    }

    /**
     * Chooses the icon source. If iconRes is still Integer.MIN_VALUE and icon is non-empty, the
     * image is loaded from the URL. If iconRes is set and icon is empty, the drawable resource is
     * used. When both are set, or neither is, the icon view is left untouched. For example,
     * iconRes = R.drawable.x together with icon = "a" shows no image.
     */
    public void setMenuRelativeDatas(MenuModle menuModle, MenuView menuView) {
        if (menuModle != null) {
            mLable.setText(menuModle.getLabel());
            //菜单栏中的图片Icon有两种配置方式，
            //一是直接在代码中写死相关的icon资源id:R.drawable.icon,这样的话，menuModle就没有icon这个接口的对象
            //二是可以配置相关的icon url到menuModle中，这样就没有icon资源的id
            if(menuModle.getIconRes() == Integer.MIN_VALUE && !TextUtils.isEmpty(menuModle.getIcon())) {
                // If no ImageService is registered, the icon stays blank.
                ImageService imageService = ServiceLocator.get(ImageService.class);
                if (imageService != null) {
                    imageService.bindImage(mIcon, menuModle.getIcon());
                }
            } else if(menuModle.getIconRes() != Integer.MIN_VALUE && TextUtils.isEmpty(menuModle.getIcon())) {
                //加载本地的资源id
                mIcon.setImageResource(menuModle.getIconRes());
            }

            // The listener keeps this exact model instance, so later changes to the model's fields
            // reach the callback.
            this.setOnClickListener(new MenuItemClickListener(menuView, menuModle));
        } else {
            // A null model fails loudly instead of leaving an empty row.
            throw new NullPointerException("menuModle is null");
        }
    }
}
