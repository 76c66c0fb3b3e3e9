/*
 * A RocUIComponent that inflates the fav_component_clear layout, keeps its item_layout child and
 * makes that child visible once bound data is non-null. Each method first asks the static ISurgeon
 * hook whether it supports the method's key; if so, the call is handed to the hook and the local
 * body is skipped. createView must run before bindData, or the visibility step has no child to
 * show.
 */
package com.alibaba.wireless.favorite.component.fastclear;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.component.RocUIComponent;

public class FavoriteFastClearComponent extends RocUIComponent {
    private static transient ISurgeon $surgeonFlag;
    /**
     * The item_layout child found in createView; it stays null until then, so bindData checks it
     * before use.
     */
    private View mContent;

    public FavoriteFastClearComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (View) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        View root = LayoutInflater.from(mContext).inflate(R.layout.fav_component_clear, null);
        mContent = root.findViewById(R.id.item_layout);

        return root;
    }

    @Override
    public void setData(Object data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        // Exceptions from the superclass setData are caught and printed here, so a bad payload
        // does not reach the caller.
        try {
            super.setData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindData(Object data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, data});
            return;
        }
        super.bindData(data);
        // With null mData, or before createView has set mContent, the content view keeps whatever
        // visibility it already had.
        if (mData != null) {
            if (mContent != null) {
                mContent.setVisibility(View.VISIBLE);
            }
        }
    }



    protected void hideComponent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
        }
    }

    protected void showComponent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
        }
    }
}
