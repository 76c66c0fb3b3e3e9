package com.alibaba.wireless.home.dinamic;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.home.dinamic.model.HomeNewCustomModel;
import com.alibaba.wireless.home.utils.FontUtil;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DensityUtil2;

import app.nav2.NavRouter;

import java.util.ArrayList;
import java.util.List;

import service.ServiceLocator;

/**
 * Window banner that shows one item at a time (its picture and, under it, its price or text) and
 * turns to the next item every interval while it is visible. The item box sits pagePaddingTop dp
 * below the top; subclasses decide the margins, the text style and the click tracking.
 */
public abstract class BaseHomeNewCustomBanner extends FrameLayout implements Runnable {

    protected RelativeLayout contentView;
    protected FrameLayout itemView;
    protected ImageView ivView;
    protected TextView tvView;

    private final List<HomeNewCustomModel.ItemModel> items = new ArrayList<>();
    private JSONObject data;
    private String tagColor;
    private int animeDuration = 500;
    private int intervalDuration = 4000;
    private int current;
    private boolean shown;
    private Typeface fontsTextType;

    public BaseHomeNewCustomBanner(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public BaseHomeNewCustomBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseHomeNewCustomBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public BaseHomeNewCustomBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        contentView = new RelativeLayout(context);
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        itemView = new FrameLayout(context);
        RelativeLayout.LayoutParams itemLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.addView(itemView, itemLp);
        ivView = new ImageView(context);
        ivView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        itemView.addView(ivView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tvView = new TextView(context);
        tvView.setSingleLine(true);
        tvView.setEllipsize(TextUtils.TruncateAt.END);
        tvView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams tvLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvLp.gravity = Gravity.BOTTOM;
        itemView.addView(tvView, tvLp);
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (current < 0 || current >= items.size()) {
                    return;
                }
                HomeNewCustomModel.ItemModel itemModel = items.get(current);
                dataClickTrack(itemModel, data);
                if (!TextUtils.isEmpty(itemModel.link)) {
                    NavRouter.create(getContext()).navigate(Uri.parse(itemModel.link));
                }
            }
        });
    }

    /**
     * Shows the items from the first one; an empty or null list leaves the banner as it was.
     * Durations are in ms, pagePaddingTop in dp.
     */
    public void bindData(List<HomeNewCustomModel.ItemModel> list, JSONObject data, String tagColor,
                         int pagePaddingTop, int animeDuration, int intervalDuration) {
        if (list == null || list.isEmpty()) {
            return;
        }
        items.clear();
        items.addAll(list);
        this.data = data;
        this.tagColor = tagColor;
        this.animeDuration = animeDuration;
        this.intervalDuration = intervalDuration;
        setMarginTop((RelativeLayout.LayoutParams) itemView.getLayoutParams(), pagePaddingTop);
        itemView.requestLayout();
        resetTvLayoutParam(pagePaddingTop);
        current = 0;
        showItem(current);
        restart();
    }

    private void showItem(int index) {
        HomeNewCustomModel.ItemModel itemModel = items.get(index);
        ImageService imageService = ServiceLocator.get(ImageService.class);
        if (imageService != null) {
            imageService.bindImage(ivView, itemModel.pic);
        }
        setTextStyle(tvView, itemModel, tagColor);
    }

    /** Turns to the next item, fading it in over animeDuration. */
    @Override
    public void run() {
        if (items.size() > 1) {
            current = (current + 1) % items.size();
            showItem(current);
            itemView.setAlpha(0f);
            itemView.animate().alpha(1f).setDuration(animeDuration).start();
        }
        if (shown && items.size() > 1) {
            postDelayed(this, intervalDuration);
        }
    }

    private void restart() {
        removeCallbacks(this);
        if (shown && items.size() > 1) {
            postDelayed(this, intervalDuration);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        shown = visibility == VISIBLE;
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        shown = false;
        removeCallbacks(this);
    }

    /** The bold price font; null when the font can't be loaded (the default font is used). */
    protected Typeface getFontsTextType() {
        if (fontsTextType == null) {
            fontsTextType = FontUtil.getAlibabaBoldTypeface();
        }
        return fontsTextType;
    }

    /** Puts the item box pagePaddingTop dp below the top. */
    public void setMarginTop(RelativeLayout.LayoutParams layoutParams, int pagePaddingTop) {
        layoutParams.topMargin = DensityUtil2.dipToPixel(pagePaddingTop);
    }

    /** Lets the text sit at the bottom of the item box; subclasses may move it. */
    public void resetTvLayoutParam(int marginTop) {
    }

    /** Shows the item's text, or else its price. */
    public void setTextStyle(TextView tv, HomeNewCustomModel.ItemModel itemModel, String tagColor) {
        if (!TextUtils.isEmpty(itemModel.content)) {
            tv.setText(itemModel.content);
        } else if (!TextUtils.isEmpty(itemModel.price)) {
            tv.setText("¥" + itemModel.price);
        } else {
            tv.setText("");
        }
    }

    /** Tracks a click on the item; no tracking by default. */
    public void dataClickTrack(HomeNewCustomModel.ItemModel itemModel, JSONObject object) {
    }
}
