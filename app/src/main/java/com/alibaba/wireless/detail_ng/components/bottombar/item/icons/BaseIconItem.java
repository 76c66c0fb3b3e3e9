/*
 * Builds one bottom-bar icon item as a view tree. createItemView makes a 70dp FrameLayout root,
 * adds a 49dp vertical column (icon, flexible spacer, one-line caption), then adds a small badge
 * image at the top right; because the badge is added last, it draws over the column. Images load
 * through the shared ImageService, and the text comes from an IconItemModel, so itemData must be
 * an IconItemModel or null. The created views stay in protected fields so subclasses can restyle
 * them after super.createItemView returns. The click and destroy hooks do nothing here.
 */
package com.alibaba.wireless.detail_ng.components.bottombar.item.icons;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail_ng.components.bottombar.item.base.IOperateItem;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_ng.components.bottombar.model.IconItemModel;
import com.alibaba.wireless.detail_ng.context.DetailContext;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.util.DisplayUtil;

public class BaseIconItem extends IOperateItem {
    /**
     * Holds the bar model passed to the last createItemView call; it is null until that call.
     */
    protected BottomBarModel mComponentData;
    protected ViewGroup mItemRootView;
    protected AlibabaImageView iconImgView;
    protected AlibabaImageView mExtendIconView;
    protected TextView bottomTextView;
    /**
     * Looked up once per instance when the object is built; every image bind in this class and its
     * subclasses goes through it.
     */
    protected ImageService is = (ImageService) ServiceManager.get(ImageService.class);
    protected DetailContext detailContext;

    public BaseIconItem(DetailContext detailContext) {
        super();
        this.detailContext = detailContext;
    }

    @Override
    public View createItemView(Context context, int state, BottomBarModel componentData, BaseItemModel itemData, ViewGroup parent, boolean initState) {
        mComponentData = componentData;
        // The column must be added before the badge: FrameLayout draws later children on top, so
        // reversing the order would hide the badge behind the icon.
        mItemRootView = createItemRootView(context, state);
        mExtendIconView = createExtendIconImage(context, itemData);
        mItemRootView.addView(createLinearLayout(context, itemData));
        mItemRootView.addView(mExtendIconView);
        return mItemRootView;
    }

    protected ViewGroup createItemRootView(Context context, int state) {
        ViewGroup rootView = new FrameLayout(context);
        // The height is fixed at 70dp and the width wraps the content, with a 30dp floor so a
        // short or empty caption does not shrink the slot.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dipToPixel(70));
        rootView.setMinimumWidth(DisplayUtil.dipToPixel(30));

        // A state of 0 or less gets no gap; any positive state gets a 9dp left margin from the
        // neighbouring item.
        if (state > 0) {
            layoutParams.leftMargin = DisplayUtil.dipToPixel(9);
        }

        rootView.setLayoutParams(layoutParams);
        return rootView;
    }

    protected AlibabaImageView createIconImage(Context context, BaseItemModel itemData) {
        AlibabaImageView iconView = new AlibabaImageView(context);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A fixed 20x20dp box, centred horizontally, sits 13dp below the top of the column.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DisplayUtil.dipToPixel(20), DisplayUtil.dipToPixel(20));
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.topMargin = DisplayUtil.dipToPixel(13);
        iconView.setLayoutParams(layoutParams);

        // The cast has no type check, so any non-null itemData other than IconItemModel throws
        // ClassCastException; an empty icon URL leaves the view blank.
        if (itemData != null) {
            IconItemModel iconItemData = (IconItemModel) itemData;
            if (!TextUtils.isEmpty(iconItemData.icon)) {
                is.bindImage(iconView, iconItemData.icon);
            }
        }
        return iconView;
    }

    protected AlibabaImageView createExtendIconImage(Context context, BaseItemModel itemData) {
        AlibabaImageView iconView = new AlibabaImageView(context);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The badge is 13x9dp, pinned top-right of the root and 12dp down, so it overlaps the
        // corner of the 20dp icon.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DisplayUtil.dipToPixel(13), DisplayUtil.dipToPixel(9));
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        layoutParams.leftMargin = DisplayUtil.dipToPixel(10);
        layoutParams.topMargin = DisplayUtil.dipToPixel(12);
        iconView.setLayoutParams(layoutParams);

        if (itemData != null) {
            IconItemModel iconItemData = (IconItemModel) itemData;
            if (!TextUtils.isEmpty(iconItemData.extendIcon)) {
                is.bindImage(iconView, iconItemData.extendIcon);
            }
        }
        return iconView;
    }

    protected LinearLayout createLinearLayout(Context context, BaseItemModel itemData) {
        LinearLayout itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        // The column is 49dp tall, and the weighted spacer below the icon takes whatever height
        // the icon and caption leave.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dipToPixel(49));
        itemLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        itemLayout.setLayoutParams(layoutParams);

        iconImgView = createIconImage(context, itemData);
        itemLayout.addView(iconImgView);

        View spaceView = new View(context);
        // A zero height with weight 1 lets this 1px-wide view absorb all spare height, which
        // pushes the caption to the bottom of the column.
        LinearLayout.LayoutParams spaceLayoutParams = new LinearLayout.LayoutParams(1, 0);
        spaceLayoutParams.weight = 1;
        spaceView.setLayoutParams(spaceLayoutParams);
        itemLayout.addView(spaceView);

        bottomTextView = new TextView(context);
        bottomTextView.setMaxLines(1);
        bottomTextView.setIncludeFontPadding(false);
        // The caption is black drawn at 60% alpha, 10sp, on a single line.
        bottomTextView.setTextColor(Color.parseColor("#000000"));
        bottomTextView.setAlpha(0.6f);
        bottomTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        bottomTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bottomTextView.setGravity(Gravity.CENTER);
        bottomTextView.setMinimumWidth(DisplayUtil.dipToPixel(30));
        // When bottomText is empty the caption keeps no text, but it still takes its 30dp minimum
        // width.
        if (itemData != null) {
            IconItemModel iconItemData = (IconItemModel) itemData;
            if (!TextUtils.isEmpty(iconItemData.bottomText)) {
                bottomTextView.setText(iconItemData.bottomText);
            }
        }
        itemLayout.addView(bottomTextView);

        return itemLayout;
    }

    /**
     * This is a no-op by default; subclasses override it with the item's action.
     */
    @Override
    public void onItemClick(View component, Context context, BottomBarModel componentData, BaseItemModel itemData) {
    }

    @Override
    public void onDestroy() {
    }
}
