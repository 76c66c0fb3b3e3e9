/*
 * An image view that keeps its constructor arguments so that a round-rect feature attached later
 * can be constructed with the same context, attributes and style.
 */
package com.taobao.taopai.business.module.seekLine;

import android.content.Context;
import android.util.AttributeSet;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class CustomRoundUrlImageView extends TUrlImageView {

    /**
     * Saved for addRoundRectFeature; attrs is null and defStyle is 0 when the one-argument
     * constructor is used.
     */
    private Context context;
    private AttributeSet attrs;
    private int defStyle;

    public CustomRoundUrlImageView(Context context) {
        this(context, null);
    }


    public CustomRoundUrlImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public CustomRoundUrlImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.attrs = attrs;
        this.defStyle = defStyle;
    }

    public void addRoundRectFeature(CustomRoundRectFeature customRoundRectFeature){
        //删除原有的feature
        clearFeatures();
        addFeature(customRoundRectFeature);
        // The feature is constructed only after being added, using the view's saved constructor
        // arguments.
        customRoundRectFeature.constructor(context, attrs, defStyle);
    }
}
