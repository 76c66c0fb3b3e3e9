package com.taobao.message.chat.component.forward;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.wireless.R;
import com.taobao.uikit.extend.feature.view.TIconFontTextView;

public class MPImageToast extends Toast {

    /**
     * Construct an empty Toast object. You must call {@link #setView} before you
     * can call {@link #show}.
     *
     * @param context The context to use. Usually your
     *                {@link android.app.Application} or
     *                {@link android.app.Activity} object.
     */
    public MPImageToast(Context context) {
        super(context);

    }

    /**
     *
     * Construct a centered, short Toast showing the given layout.
     *
     * @param context  The context to use. Usually your
     *                 {@link android.app.Application} or
     *                 {@link android.app.Activity} object.
     * @param viewLayoutRes Layout resource to show inside toast
     */
    public MPImageToast(Context context, int viewLayoutRes) {
        // The layout is inflated into a new FrameLayout that becomes the toast view, centered with
        // no offset and shown for the short duration.
        super(context);
        FrameLayout mMPImageLayout = new FrameLayout(context);
        LayoutInflater inflate = LayoutInflater.from(context);
        //Show toast view in given layout
        inflate.inflate(viewLayoutRes, mMPImageLayout, true);

        setView(mMPImageLayout);

        setGravity(Gravity.CENTER, 0, 0);

        setDuration(Toast.LENGTH_SHORT);
    }

    /**
     * The image view is made visible here, which suggests the layout keeps it hidden by default.
     * The returned toast is not shown; the caller must call show.
     */
    public static MPImageToast makeImageAndText(Context context, int resImage, CharSequence sequence) {
        MPImageToast mpImageToast = new MPImageToast(context, R.layout.mp_image_toast_layout);
        ImageView imgView = (ImageView) mpImageToast.getView().findViewById(R.id.mp_toast_image);
        imgView.setVisibility(View.VISIBLE);

        TextView txtView = (TextView) mpImageToast.getView().findViewById(R.id.mp_toast_text);
        imgView.setImageResource(resImage);
        txtView.setText(sequence);

        return mpImageToast;
    }

    /**
     * Icon variant: the icon-font view is made visible and given the resource as glyph text. Like
     * the image variant, the caller must still call show.
     */
    public static MPImageToast makeIconAndText(Context context, int res, CharSequence sequence) {
        MPImageToast mpImageToast = new MPImageToast(context, R.layout.mp_image_toast_layout);

        TIconFontTextView iconView = (TIconFontTextView) mpImageToast.getView().findViewById(R.id.mp_toast_icon);
        iconView.setVisibility(View.VISIBLE);

        TextView txtView = (TextView) mpImageToast.getView().findViewById(R.id.mp_toast_text);

        iconView.setText(res);
        txtView.setText(sequence);

        return mpImageToast;
    }
}
