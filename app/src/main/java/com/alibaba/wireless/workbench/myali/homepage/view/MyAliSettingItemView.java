/*
 * Settings row that inflates its own icon, title, description, arrow, divider and red-dot layout,
 * and is configured from XML attributes or from setters. The constructor finds each child view and
 * stores the styled attribute values. onFinishInflate later copies those values into the views, so
 * attribute values show only after that callback. The setters change single parts at runtime. Each
 * method other than the constructors first checks whether $surgeonFlag handles its key; if so, it
 * passes its arguments to surgeon$dispatch and skips its own body.
 */
package com.alibaba.wireless.workbench.myali.homepage.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;

public class MyAliSettingItemView extends RelativeLayout {
    private static transient ISurgeon $surgeonFlag;
    private ImageView mArrow;
    /**
     * Null when the setting_arrow attribute is absent; onFinishInflate then sets a null drawable,
     * which leaves the arrow empty until setDefaultArrow is called.
     */
    private Drawable mArrowDrawable;
    private LayoutInflater mLayoutInflater;
    private AlibabaImageView mIcon;
    /**
     * Null when no setting_icon attribute is given, and onFinishInflate then hides the icon with
     * GONE.
     */
    private Drawable mIconDrawable;
    private TextView mTitle;
    private String mTitleValue;
    private TextView mDescription;
    private String mDescriptionValue;
    private ImageView mDivider;
    /**
     * Defaults to false, so the divider stays hidden unless the attribute is true or showDivider
     * is called.
     */
    private boolean mDividerValue;
    private ImageView mRedPoint;

    public MyAliSettingItemView(Context context) {
        this(context, null);
    }

    public MyAliSettingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyAliSettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is attached to this view itself, so the find calls below search the row's own
        // children.
        inflate(context, R.layout.v10_myali_setting_item_layout, this);
        this.mIcon = (AlibabaImageView) findViewById(R.id.setting_item_icon);
        this.mArrow = (ImageView) findViewById(R.id.setting_item_arrow);
        this.mTitle = (TextView) findViewById(R.id.setting_item_title);
        this.mDescription = (TextView) findViewById(R.id.setting_item_description);
        this.mDivider = (ImageView) findViewById(R.id.setting_item_divider);
        this.mRedPoint = (ImageView) findViewById(R.id.setting_item_red_point);
        // The values are only stored here; onFinishInflate is where they reach the views.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView, defStyleAttr, 0);
        this.mIconDrawable = typedArray.getDrawable(R.styleable.SettingItemView_setting_icon);
        this.mArrowDrawable = typedArray.getDrawable(R.styleable.SettingItemView_setting_arrow);
        this.mTitleValue = typedArray.getString(R.styleable.SettingItemView_setting_title);
        this.mDescriptionValue = typedArray.getString(R.styleable.SettingItemView_setting_description);
        this.mDividerValue = typedArray.getBoolean(R.styleable.SettingItemView_setting_divider, false);
        // Recycled once all five values are read; the array must not be touched after this.
        typedArray.recycle();
    }

    @Override
    public void onFinishInflate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        super.onFinishInflate();
        if (this.mIconDrawable == null) {
            this.mIcon.setVisibility(View.GONE);
        } else {
            this.mIcon.setImageDrawable(this.mIconDrawable);
        }
        this.mArrow.setImageDrawable(this.mArrowDrawable);
        this.mTitle.setText(this.mTitleValue);
        this.mDescription.setText(this.mDescriptionValue);
        if (this.mDividerValue) {
            this.mDivider.setVisibility(View.VISIBLE);
        } else {
            this.mDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Null or empty titles are ignored and the current text stays, whereas setDescription sets
     * whatever it is given, including null.
     */
    public void setTitle(String title) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, title});
        } else if (TextUtils.isEmpty(title)) {
        } else {
            this.mTitle.setText(title);
        }
    }

    public void setDescription(CharSequence description) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, description});
            return;
        }
        this.mDescription.setText(description);
    }

    /**
     * Shows the description followed by the second argument as one text; the second argument is
     * appended as text, not parsed as a color. The first part is drawn in #66000000, and the
     * second in #ff5b00, which has no alpha digits and so is fully opaque.
     */
    public void setSpannableDescription(String description, String color) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, description, color});
            return;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        SpannableString ss1 = new SpannableString(description);
        // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted later at either edge does
        // not take this color; the span covers the whole piece, from 0 to its length.
        ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#66000000")), 0, ss1.length(), 33);
        ssb.append((CharSequence) ss1);
        SpannableString ss2 = new SpannableString(color);
        ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5b00")), 0, ss2.length(), 33);
        ssb.append((CharSequence) ss2);
        this.mDescription.setText(ssb);
    }

    public void setDescriptionColor(int color) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(color)});
            return;
        }
        // Spans from setSpannableDescription override this color for the text they cover, so it
        // shows only on text without its own color span.
        this.mDescription.setTextColor(color);
    }

    public void setRedPointVisible(boolean visible) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, Boolean.valueOf(visible)});
        } else if (visible) {
            this.mRedPoint.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so a hidden dot leaves no empty space.
            this.mRedPoint.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty url is ignored and leaves the current icon and its visibility as they were.
     */
    public void setIcon(String icon) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, icon});
        } else if (TextUtils.isEmpty(icon)) {
        } else {
            // This undoes the GONE set in onFinishInflate, so a row inflated without an icon
            // drawable shows the icon loaded from the url.
            this.mIcon.setVisibility(View.VISIBLE);
            this.mIcon.setImageUrl(icon);
        }
    }

    public void setDefaultArrow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        // Replaces any arrow drawable that came from the attributes with the built-in enter icon.
        this.mArrow.setImageResource(R.drawable.v6_myali_icon_enter);
    }

    public void showDivider() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        // Overrides the setting_divider attribute that onFinishInflate applied when the row was
        // inflated.
        this.mDivider.setVisibility(View.VISIBLE);
    }
}
