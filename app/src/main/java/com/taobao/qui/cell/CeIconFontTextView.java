/*
 * Text view that shows glyphs from an icon font bundled in the app assets. The typeface is loaded
 * lazily into a static field shared by all instances, applied when the view attaches and cleared
 * when it detaches. The background setters are redirected to a left compound drawable and clear
 * the text instead of setting a real background.
 */
package com.taobao.qui.cell;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class CeIconFontTextView extends TextView {

    private static final String TAG = "CeIconFontTextView";

    private Context mContext;
    private static Typeface sIconFont;

    static {
        ReportUtil.addClassCallTime(-440900340);
    }

    public CeIconFontTextView(Context context) {
        this(context,null);
    }

    public CeIconFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CeIconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }


    @Override
    public Typeface getTypeface() {
        // Loads through the application context's assets so the cached font is not tied to one
        // view; if loading throws, the error is dropped, null is returned and the next call tries
        // again.
        if (sIconFont == null) {
            try {
                sIconFont = Typeface.createFromAsset(mContext.getApplicationContext().getAssets(), "iconfont/iconfont" + ".ttf");
            } catch (Exception e) { } // ignore
        }
        return sIconFont;
    }

    @Override
    protected void onAttachedToWindow() {
        setTypeface(getTypeface());
        super.onAttachedToWindow();
        // Font padding is turned off after attaching so the icon glyphs get no extra top and
        // bottom space.
        super.setIncludeFontPadding(false);
    }

    @Override
    protected void onDetachedFromWindow() {
        setTypeface(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void setBackgroundResource(int backgroundResource) {
        // The drawable is drawn next to empty text at its intrinsic size, so it replaces any icon
        // glyph rather than sitting behind it.
        setText(null);
        setCompoundDrawablesWithIntrinsicBounds(backgroundResource, 0, 0, 0);
    }

    @Override
    public void setBackground(Drawable background) {
        setText(null);
        setCompoundDrawablesWithIntrinsicBounds(background, null, null, null);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        setText(null);
        setCompoundDrawablesWithIntrinsicBounds(background, null, null, null);
    }

}
