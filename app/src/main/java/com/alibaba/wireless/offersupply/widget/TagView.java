/*
 * A centered text view for tags, with three looks picked by an int type: NOR, SEL and DEL. The
 * constructor reads the starting type from the lanneNorType layout attribute, using NOR when the
 * attribute is absent. changeType sets a new type and applies it at once. Any other value leaves
 * the current look as it is.
 */
package com.alibaba.wireless.offersupply.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DensityUtil2;

public class TagView extends AppCompatTextView {

    public static final int NOR = 1;
    public static final int SEL = 2;
    public static final int DEL = 3;

    private int type = 0;

    public void changeType(int t) {
        type = t;
        initView();
    }

    /**
     * Field initializers run after the super constructor but before the rest of this constructor's
     * body, so the padding is ready when the constructor calls initView.
     */
    private int drawablePadding = DensityUtil2.dpToPx(3.0F);

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        TypedArray b = context.obtainStyledAttributes(attrs, R.styleable.LanneNorType);
        type = b.getInteger(R.styleable.LanneNorType_lanneNorType, NOR);
        // The TypedArray is recycled once the one attribute has been read.
        b.recycle();
        initView();
    }

    private void initView() {
        switch (type) {
            case NOR:
                // Clearing the drawable and its padding undoes an earlier DEL look when a tag
                // switches back.
                setCompoundDrawables(null, null, null, null);
                setCompoundDrawablePadding(0);
                setBackgroundResource(R.drawable.fav_tag_selector);
                setTextColor(getContext().getResources().getColor(R.color.fav_light));
                break;
            case SEL:
                setCompoundDrawables(null, null, null, null);
                setCompoundDrawablePadding(0);
                setBackgroundResource(R.drawable.forward_home_sel_tag_bg);
                setTextColor(getContext().getResources().getColor(R.color.fav_high));
                break;
            case DEL:
                Drawable d = getContext().getResources().getDrawable(R.drawable.forward_home_sel_tag_close, null);
                // setCompoundDrawables draws the drawable using its own bounds, so they must be
                // set first: the width comes from the intrinsic width and the height from the
                // minimum height.
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getMinimumHeight());
                setCompoundDrawables(null, null, d, null);
                setCompoundDrawablePadding(drawablePadding);
                setBackgroundResource(R.drawable.forward_home_del_tag_bg);
                setTextColor(getContext().getResources().getColor(R.color.fav_high));
                break;
            default:
                break;
        }
    }
}
