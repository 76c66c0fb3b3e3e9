/*
 * A header LinearLayout that recolours its title, edit label and back icon, and shows or hides a
 * background banner, according to AliAtmosphereManager's current HeaderConfig. Child views and the
 * image service are looked up each time a child is added. Colours are applied on attach, and again
 * whenever the manager reports a change while the view is attached; the listener is removed on
 * detach. Banner content starting with "#" is drawn as a background colour; any other content is
 * bound as an image through ImageService.
 */
package com.alibaba.wireless.orderlist.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.atmosphere.AliAtmosphereManager;
import com.alibaba.wireless.atmosphere.HeaderConfig;
import com.alibaba.wireless.image.ImageService;

import service.ServiceLocator;

public class AtmosphereLinearLayout extends LinearLayout implements AliAtmosphereManager.OnAtmosphereChangeListener {
    private static transient ISurgeon $surgeonFlag;

    private Paint mPaint;

    private ImageView ivBgBanner;
    private TextView tvPageTitle;
    private TextView tvEditPage;
    private ImageView ivBack;
    /**
     * Fetched in onViewAdded; refreshElement needs it for banner content that is not a colour.
     */
    private ImageService mImageService;

    public AtmosphereLinearLayout(Context context) {
        super(context);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(0xFFFFFFFF);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public AtmosphereLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AtmosphereLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AtmosphereLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(0xFFFFFFFF);
        mPaint.setStyle(Paint.Style.FILL);

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AtmosphereLinearLayout);
        typedArray.recycle();
    }

    /**
     * Runs on every added child, so an id whose view has not been added yet resolves to null until
     * a later child arrives.
     */
    private void initView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }

        tvPageTitle = findViewById(R.id.tv_page_title);
        tvEditPage = findViewById(R.id.tv_edit_page);
        ivBack = findViewById(R.id.iv_back);
        ivBgBanner = findViewById(R.id.iv_bg_banner);
    }

    private boolean isAtmosphereEnable() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (boolean) surgeon.surgeon$dispatch("3", new Object[]{this});
        }

        // The atmosphere counts as enabled only when a config exists and its content is non-null.
        HeaderConfig configs = AliAtmosphereManager.getInstance().getHeaderConfig();
        return configs != null && configs.getContent() != null;
    }

    /**
     * 元素颜色调整
     */
    private void refreshElement() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }

        HeaderConfig mHeaderConfig = AliAtmosphereManager.getInstance().getHeaderConfig();
        // White foreground elements require an enabled atmosphere whose config also sets
        // isForground.
        boolean hasBannerBg = isAtmosphereEnable() && mHeaderConfig != null && mHeaderConfig.isForground();

        // With a foreground banner, all three elements are white. Otherwise the back icon and
        // title are #222222 and the edit label is #99000000, which is black at about 60% alpha.
        String backIconColorRes = hasBannerBg ? "#FFFFFF" : "#222222";
        int backIconColor = Color.parseColor(backIconColorRes);

        String editTextColorRes = hasBannerBg ? "#FFFFFF" : "#99000000";
        int editTextColor = Color.parseColor(editTextColorRes);

        String headTextColorRes = hasBannerBg ? "#FFFFFF" : "#222222";
        int headTextColor = Color.parseColor(headTextColorRes);

        // initView must already have found these views; refreshElement first runs from
        // onAttachedToWindow.
        tvPageTitle.setTextColor(headTextColor);
        tvEditPage.setTextColor(editTextColor);
        ivBack.setColorFilter(backIconColor);


        // Null or empty content hides the banner while keeping its layout space.
        if (mHeaderConfig == null || TextUtils.isEmpty(mHeaderConfig.getContent())) {
            ivBgBanner.setVisibility(View.INVISIBLE);
            return;
        }

        ivBgBanner.setVisibility(View.VISIBLE);
        if (mHeaderConfig.getContent().startsWith("#")) {
            // The match ignores case, so "#FFFFFF" or "#80ffffff" hides the banner, although its
            // background colour is still set below.
            boolean isUnvisible = mHeaderConfig.getContent().toLowerCase().endsWith("ffffff");
            ivBgBanner.setVisibility(isUnvisible ? View.INVISIBLE : View.VISIBLE);
            // A malformed colour string such as "#12", which parseColor rejects, hides the banner.
            try {
                ivBgBanner.setBackgroundColor(Color.parseColor(mHeaderConfig.getContent()));
            } catch (IllegalArgumentException e) {
                ivBgBanner.setVisibility(View.INVISIBLE);
            }
        } else {
            // Non-colour content is treated as an image source and bound into the banner view.
            mImageService.bindImage(ivBgBanner, mHeaderConfig.getContent());
        }
    }

    @Override
    public void onAtmosphereChanged(final HeaderConfig headerConfig) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, headerConfig});
            return;
        }

        // A null config is ignored, and the current look is kept.
        if (headerConfig == null) {
            return;
        }

        // The listener is registered only between attach and detach. The attached check inside the
        // task covers a detach that happens before the posted task runs.
        getHandler().post(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }

                if (!isAttachedToWindow()) {
                    return;
                }
                refreshElement();
                invalidate();
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }

        super.onAttachedToWindow();
        // The current config is applied before the listener is registered, so the initial look
        // does not wait for a change event.
        refreshElement();
        AliAtmosphereManager.getInstance().addListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }

        // Removing the listener stops the manager from calling back into a detached view.
        AliAtmosphereManager.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onViewAdded(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, view});
            return;
        }

        super.onViewAdded(view);

        mImageService = ServiceLocator.get(ImageService.class);
        initView();
    }
}
