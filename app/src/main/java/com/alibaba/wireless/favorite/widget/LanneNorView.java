/*
 * Text tag view with three looks, chosen by an integer type. The type is read from the
 * lanneNorType XML attribute, defaulting to NOR, and can be changed later with changeType.
 * initView applies the matching background, text colour and optional close icon each time. Any
 * type other than NOR, SEL or DEL leaves the current look unchanged.
 */
package com.alibaba.wireless.favorite.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DensityUtil2;

/**
 * 标签 view
 */
public class LanneNorView extends AppCompatTextView {
    private static transient ISurgeon $surgeonFlag;

    /**
     * 正常状态 包括无标签
     */
    public static final int NOR = 1;

    /**
     * 选择状态
     */
    public static final int SEL = 2;

    /**
     * 删除状态 带关闭图标
     */
    public static final int DEL = 3;
    /**
     * Overwritten in the constructor by the attribute value, so 0 is only seen before construction
     * finishes.
     */
    private int type = 0;
    /**
     * 3dp converted to pixels. As a field initializer it is set before the constructor body calls
     * initView.
     */
    private int drawablePadding = DensityUtil2.dpToPx(3f);

    public LanneNorView(Context context) {
        this(context, null);
    }

    public LanneNorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LanneNorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LanneNorType);
        type = typedArray.getInteger(R.styleable.LanneNorType_lanneNorType, NOR);
        // The TypedArray is recycled once the value is read, and before initView runs.
        typedArray.recycle();
        initView();
    }

    public void changeType(int type) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, type});
            return;
        }
        this.type = type;
        initView();
    }

    private void initView() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        switch (type) {
            case NOR:
                // Clearing drawables and padding in NOR and SEL removes the close icon left from a
                // previous DEL state.
                setCompoundDrawables(null, null, null, null);
                setCompoundDrawablePadding(0);
                setBackgroundResource(R.drawable.fav_tag_selector);
                setTextColor(getContext().getResources().getColor(R.color.fav_light));
                break;
            case SEL:
                setCompoundDrawables(null, null, null, null);
                setCompoundDrawablePadding(0);
                setBackgroundResource(R.drawable.fav_home_sel_tag_bg);
                setTextColor(getContext().getResources().getColor(R.color.fav_high));
                break;
            case DEL:
                Drawable delIcon = getContext().getResources().getDrawable(R.drawable.fav_home_sel_tag_close, null);
                // Bounds must be set by hand because setCompoundDrawables uses the drawable's
                // existing bounds. Without them the icon would have zero size. The bounds use the
                // intrinsic width and the minimum height.
                delIcon.setBounds(0, 0, delIcon.getIntrinsicWidth(), delIcon.getMinimumHeight());
                setCompoundDrawables(null, null, delIcon, null);
                setCompoundDrawablePadding(drawablePadding);
                setBackgroundResource(R.drawable.fav_home_del_tag_bg);
                setTextColor(getContext().getResources().getColor(R.color.fav_high));
                break;
        }
    }
}
