package com.alibaba.wireless.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alibaba.wireless.util.BitmapConverter;

/**
 * An ImageView that passes each bitmap it is given through a {@link BitmapConverter} (for example
 * to make avatars round) before showing it, and that can show its image in grey.
 */
public class ConverterImageView extends ImageView {

    private BitmapConverter mConvertor;

    public ConverterImageView(Context context) {
        super(context);
    }

    public ConverterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConverterImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the converter for the bitmaps shown from now on; null shows them as given. */
    public void setConvertor(BitmapConverter convertor) {
        mConvertor = convertor;
    }

    public BitmapConverter getConvertor() {
        return mConvertor;
    }

    private Bitmap convert(Bitmap bitmap) {
        if (mConvertor == null || bitmap == null) {
            return bitmap;
        }
        Bitmap converted = mConvertor.convertTo(bitmap);
        return converted != null ? converted : bitmap;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(convert(bm));
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (mConvertor != null && drawable instanceof BitmapDrawable) {
            Bitmap source = ((BitmapDrawable) drawable).getBitmap();
            Bitmap converted = convert(source);
            if (converted != source) {
                drawable = new BitmapDrawable(getResources(), converted);
            }
        }
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        if (mConvertor == null) {
            super.setImageResource(resId);
            return;
        }
        Drawable drawable = resId == 0 ? null : getContext().getResources().getDrawable(resId, getContext().getTheme());
        setImageDrawable(drawable);
    }

    /** Shows the image in grey. */
    public void toGray() {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    /** Shows the image in its own colours again. */
    public void toColorful() {
        clearColorFilter();
    }
}
