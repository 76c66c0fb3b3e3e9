/*
 * A clickable floating button. createView inflates fav_component_floatbutton, sets the icon from
 * getIcon unless it returns -1, and registers the component as the root's click listener.
 * bindStyle reads a Map style from mRocComponent and turns its alignParent and padding entries
 * into RelativeLayout rules and margins on mHost's layout params, so mHost has to sit in a
 * RelativeLayout. Subclasses choose the icon by overriding getIcon and add click behaviour in
 * onClick. Each method first lets the static ISurgeon hook take the call when it supports that
 * method's key.
 */
package com.alibaba.wireless.favorite.component.floatbutton;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.Map;

public class FloatButtonComponent extends RocUIComponent implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;
    /**
     * The icon view looked up in createView; its image is set only when getIcon returns something
     * other than -1.
     */
    private ImageView mIcon;

    public FloatButtonComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (View) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        View root = LayoutInflater.from(mContext).inflate(R.layout.fav_component_floatbutton, null);
        mIcon = (ImageView) root.findViewById(R.id.floatbutton_icon);
        int iconId = getIcon();
        // -1 is the "no icon" value from getIcon, and in that case the layout's own image is left
        // in place.
        if (iconId != -1) {
            mIcon.setImageResource(iconId);
        }

        root.setOnClickListener(this);
        return root;
    }

    @Override
    public void bindStyle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // Without a component description or a host view there is nothing to style, so the method
        // returns quietly.
        if (mRocComponent == null || mHost == null) {
            return;
        }

        Object object = mRocComponent.getStyle();
        if (object == null) {
            return;
        }

        // Any failure below, such as a non-String map value, host params that are not
        // RelativeLayout.LayoutParams, or a padding string that is not an integer, is logged under
        // the tag "roc" and skips the rest of the steps. Rules added before the failure stay in
        // place, and the margins are not set.
        try {
            if (object instanceof Map) {
                if (((Map) object).size() > 0) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mHost.getLayoutParams();

                    String alignParent = (String) ((Map) object).get("alignParent");
                    if (!TextUtils.isEmpty(alignParent)) {
                        // Each side is checked with contains, so one value can set several rules;
                        // "bottom|right" adds both ALIGN_PARENT_BOTTOM and ALIGN_PARENT_RIGHT.
                        if (alignParent.contains("left")) {
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        }
                        if (alignParent.contains("right")) {
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        }
                        if (alignParent.contains("top")) {
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        }
                        if (alignParent.contains("bottom")) {
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        }
                    } else {
                        // 默认的 alignParent
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    }

                    // The current margins are the starting point, so any side without a padding
                    // entry keeps its existing margin.
                    int left = layoutParams.leftMargin;
                    int right = layoutParams.rightMargin;
                    int top = layoutParams.topMargin;
                    int bottom = layoutParams.bottomMargin;

                    String paddingTop = (String) ((Map) object).get("paddingTop");
                    if (!TextUtils.isEmpty(paddingTop)) {
                        // Each padding entry is read as dips and becomes a margin in pixels; "16"
                        // gives DisplayUtil.dipToPixel(16), which replaces the existing margin
                        // rather than adding to it.
                        top = DisplayUtil.dipToPixel(Integer.parseInt(paddingTop));
                    }
                    String paddingBottom = (String) ((Map) object).get("paddingBottom");
                    if (!TextUtils.isEmpty(paddingBottom)) {
                        bottom = DisplayUtil.dipToPixel(Integer.parseInt(paddingBottom));
                    }
                    String paddingRight = (String) ((Map) object).get("paddingRight");
                    if (!TextUtils.isEmpty(paddingRight)) {
                        right = DisplayUtil.dipToPixel(Integer.parseInt(paddingRight));
                    }
                    String paddingLeft = (String) ((Map) object).get("paddingLeft");
                    if (!TextUtils.isEmpty(paddingLeft)) {
                        left = DisplayUtil.dipToPixel(Integer.parseInt(paddingLeft));
                    }
                    layoutParams.setMargins(left, top, right, bottom);
                }
            }
        } catch (Exception e) {
            Log.e("roc" ,"parse style exception:" + e.getMessage());
        }
    }

    @Override
    public void applyStyle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        super.applyStyle();
    }

    /**
     * Returns -1 for no icon; subclasses return a drawable resource id.
     */
    protected int getIcon() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Integer) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return -1;
    }

    @Override
    public void onClick(View v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, v});
        }
    }
}
