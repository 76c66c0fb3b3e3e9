/*
 * Builds a centered, vertical empty-state panel. Construction inflates a layout into this view and
 * keeps its image and text children, and setImage and setText change only those two children. Each
 * method first offers its call to the static ISurgeon hook and skips its own body when the hook
 * takes it.
 */
package com.alibaba.wireless.wangwang.ui2.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

public class WWEmptyView extends LinearLayout {
    /**
     * Checked by initView, setImage and setText under keys 1, 2 and 3; when InstrumentAPI.support
     * accepts the key, surgeon$dispatch receives the call and its arguments instead.
     */
    private static transient ISurgeon $surgeonFlag;
    private ImageView mEmptyImage;
    private TextView mEmptyNotice;

    public WWEmptyView(Context context) {
        super(context);
        initView();
    }

    public WWEmptyView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    @TargetApi(11)
    public WWEmptyView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView();
    }

    private void initView() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(getContext().getResources().getColor(R.color.white_F5F5F5));
        // attachToRoot is true, so the layout's views become children of this LinearLayout and the
        // findViewById lookups below can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.wave_common_empty_view, this, true);
        this.mEmptyImage = (ImageView) findViewById(R.id.image);
        this.mEmptyNotice = (TextView) findViewById(R.id.text);
    }

    public void setImage(Drawable drawable) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, drawable});
            return;
        }
        // Relies on initView having set mEmptyImage, which each of the three constructors runs
        // before returning.
        this.mEmptyImage.setImageDrawable(drawable);
    }

    public void setText(CharSequence charSequence) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, charSequence});
            return;
        }
        this.mEmptyNotice.setText(charSequence);
    }
}
