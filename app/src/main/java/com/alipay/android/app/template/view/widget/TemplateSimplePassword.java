/*
 * Six-digit numeric password entry: a one-pixel EditText takes the keystrokes, limited to six
 * characters, and six ImageView cells show one dot per entered digit, with five one-pixel gray
 * lines between them. init adds the children in order, the EditText first, then cells and lines
 * alternating. onMeasure splits the width into six equal cells, onLayout places cells and lines
 * left to right, and afterTextChanged refreshes the dots. onDraw clips to a rounded rectangle when
 * a border radius is set. clear nulls every reference, so it must come only after the view is no
 * longer measured, drawn or typed into.
 */
package com.alipay.android.app.template.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.alipay.android.app.template.util.TemplateLayoutParams;
import com.alipay.android.app.template.util.TemplateUnitSpec;
import com.alipay.android.app.util.ResUtils;

/**
 * 输入密码专用
 */
public class TemplateSimplePassword extends ViewGroup implements TextWatcher {
    /**
     * Laid out at the top-left corner under the first cell; because it is added first, the cells
     * are drawn over it.
     */
    private EditText   mPassword     = null;
    /**
     * Sizes 6 and 5 must match the loop bound 6 and the i != 5 checks used throughout.
     */
    private ImageView  mTextChildren[] = new ImageView[6];
    private View       mLines[]      = new View[5];
    /**
     * Reused on every onDraw so clipping allocates nothing while drawing.
     */
    private Path       mClipPath     = new Path();
    private Rect       mRect         = new Rect();
    private RectF      mRectF        = new RectF();

    public TemplateSimplePassword(Context context) {
        super(context);
        init(context);
    }

    public TemplateSimplePassword(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TemplateSimplePassword(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mPassword = new EditText(context);
        mPassword.setBackgroundColor(0xFFFFFFFF);
        mPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
        mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        mPassword.setCursorVisible(false);
        // Caps input at six characters, one per cell, so afterTextChanged never sees a length
        // above 6.
        InputFilter filter = new InputFilter.LengthFilter(6);
        mPassword.setFilters(new InputFilter[]{filter});
        mPassword.addTextChangedListener(this);
        addView(mPassword);

        for (int i = 0; i<6 ; i++) {
            ImageView iv = new ImageView(context);
            iv.setBackgroundColor(0xFFFFFFFF);
            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            addView(iv);
            mTextChildren[i] = iv;
            
            // A line follows every cell but the last, giving five separators between six cells.
            if (i != 5) {
                View v = new View(context);
                addView(v);
                mLines[i] = v;
                v.setBackgroundColor(Color.GRAY);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        
        // The 5 reserves one pixel for each separator line. Example: width 320 with 10 px side
        // padding gives w = 295 and cw = round(49.17) = 49; height 80 gives ch = min(49, 80) - 20
        // - 1 = 28 with 10 px top and bottom padding.
        int w = width - getPaddingLeft() - getPaddingRight() - 5;
        int cw = Math.round(w / 6.0f);
        int ch = (cw > height ? height : cw) - (getPaddingTop() + getPaddingBottom()) - 1;
        
        int chSpec = MeasureSpec.makeMeasureSpec(cw, MeasureSpec.EXACTLY);
        int cvSpec = MeasureSpec.makeMeasureSpec(ch, MeasureSpec.EXACTLY);
        
        for (ImageView iv : mTextChildren) {
            iv.measure(chSpec, cvSpec);
        }
        
        for (View v : mLines) {
            v.measure(MeasureSpec.makeMeasureSpec(1, MeasureSpec.EXACTLY), cvSpec);
        }
        
        // The EditText only has to receive input, so it is measured at a single pixel.
        mPassword.measure(MeasureSpec.makeMeasureSpec(1, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1, MeasureSpec.EXACTLY));
        
        // The width is taken from the spec as is; the height is the cell height plus vertical
        // padding, 48 in the example above.
        setMeasuredDimension(width, getPaddingTop() + getPaddingBottom() + ch );
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
       int left = getPaddingLeft();
       int top = getPaddingTop();
       mPassword.layout(left, top, left + mPassword.getMeasuredWidth(), top + mPassword.getMeasuredHeight());
       for (int i = 0; i < 6; i++) {
           View v = mTextChildren[i];
           v.layout(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
           left += v.getMeasuredWidth();
           
           if ( i != 5) {
               v = mLines[i];
               v.layout(left, top,  left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
               left += v.getMeasuredWidth();
           }
       }
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
       
        // The first length cells show the dot and the rest are cleared, so "123" fills cells 0 to
        // 2 and empties 3 to 5; the icon is looked up by name in the given package on every
        // change.
        int length = s.length();
        int icon = ResUtils.getResourceId(getContext(),
            "alipay_msp_black_point", "drawable",
            "com.alipay.android.app.dev.demo");
        for (int i = 0; i< 6; i++) {
           
            if (i < length) {
                mTextChildren[i].setImageResource(icon);
            } else {
                mTextChildren[i].setImageDrawable(null);
            }
        }
    }
    
    public EditText getEditText() {
        return mPassword;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        
        // The cast requires the layout params to be TemplateLayoutParams, otherwise it throws
        // ClassCastException.
        final TemplateLayoutParams layoutParams = (TemplateLayoutParams) getLayoutParams();

        if (layoutParams.borderRadius != 
                  TemplateLayoutParams.DEFAULT_UNITSPEC ) {// 需要裁剪
            int radius = TemplateUnitSpec.getValue(layoutParams.borderRadius);
            canvas.getClipBounds(mRect);
            mRectF.set(mRect);
            mClipPath.reset();
            // Both corner radii are the border radius plus 4, so a radius of 8 clips with 12.
            mClipPath.addRoundRect(mRectF, radius + 4, radius + 4, Path.Direction.CW);
            canvas.clipPath(mClipPath);;
        }
        super.onDraw(canvas);
    }
    
    /**
     * Drops all child and drawing references; onMeasure, onLayout, onDraw and afterTextChanged use
     * these fields directly, so none of them may run after this.
     */
    public void clear() {
        
        mClipPath = null;
        mRect = null;
        mRectF =null;
        
        for (int i = 0; i< 6; i++) {
            
            if (i != 5) {
                mLines[i] = null;
            }
            mTextChildren[i] = null;
        }
        
        mLines = null;
        mTextChildren = null;
        mPassword = null;
    }
}
