/*
 * Shows a vertical, white panel made of two AlibabaImageViews: a background image and a
 * purchase-button image. Their URLs are bound through an ImageService that each instance fetches
 * once, when its fields are initialised. Button clicks go to btnImg. The overridden
 * setOnClickListener attaches its listener to bgImg rather than to the panel itself, so the two
 * images carry separate listeners.
 */
package com.alibaba.wireless.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;

import java.io.Serializable;

/**
 *   促销活动 购买畅销宝资源位视图
 */
public class PopupCybView extends LinearLayout implements Serializable {
    /**
     * When InstrumentAPI.support reports a method's key for this hook, that method passes its
     * arguments to surgeon$dispatch and skips its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    private AlibabaImageView btnImg;
    private AlibabaImageView bgImg;

    /**
     * The field initialiser runs after super() and before the rest of the constructor, so the
     * service is ready for every setter.
     */
    private ImageService imageService = ServiceManager.get(ImageService.class);

    public PopupCybView(Context context) {
        this(context, null);
    }

    public PopupCybView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopupCybView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Orientation is set before inflation, so the inflated children stack vertically.
        setOrientation(LinearLayout.VERTICAL);

        inflate(context, R.layout.cbu_detail_popup_board_cyb, this);

        // Replaces any background passed through the attributes.
        setBackgroundResource(R.color.white_FFFFFF);

        // Both images are cached once here; the setters below assume the layout provides these
        // ids.
        btnImg = (AlibabaImageView) findViewById(R.id.btn_img);
        bgImg = (AlibabaImageView) findViewById(R.id.bg_img);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(keyCode), event})).booleanValue();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置背景图片
     */
    public void setBackgroundImg(String mUrl) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, mUrl});
            return;
        }
        // Each call rebinds bgImg to the new URL.
        imageService.bindImage(bgImg, mUrl);
    }

    /**
     * 设置购买按钮的图片
     */
    public void setButtonImg(String mUrl) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, mUrl});
            return;
        }
        imageService.bindImage(btnImg, mUrl);
    }

    /**
     * 设置购买按钮回调
     */
    public void setButtonOnClickListener(OnClickListener listener) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, listener});
            return;
        }
        // Only btnImg gets this listener; clicks elsewhere on the panel are not affected.
        btnImg.setOnClickListener(listener);
    }

    /**
     * 设置点击跳转回调
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        // The listener is never set on this LinearLayout itself; it goes to bgImg, so the panel's
        // own click handling stays as the superclass left it.
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, listener});
            return;
        }
        bgImg.setOnClickListener(listener);
    }
}
