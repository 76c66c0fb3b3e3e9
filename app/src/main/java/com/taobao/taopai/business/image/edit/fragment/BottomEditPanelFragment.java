/*
 * Shows a bottom panel with crop, pen and mosaic tool buttons, and the shared Pissarro config
 * decides which of them are revealed. A tap logs a click event and then passes the matching Type
 * to the registered OnPanelClickListener. The close button gets whatever listener was stored
 * before the view was created.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.util.TPUTUtil;

import java.util.Map;

public class BottomEditPanelFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG_ADD_NAME = BottomEditPanelFragment.class.getName();

    public enum Type {CUT,PEN,MOSAIC}

    private OnPanelClickListener mOnPanelClickListener;
    private View.OnClickListener mOnCloseClickListener;

    static {
        // Runs once when the class is loaded, before any instance inflates its layout, so
        // AppCompat can resolve vector drawables referenced from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Call this before onViewCreated, because the listener is read only there and attached to the
     * close view; a later call does not reach an already built panel.
     */
    public void setOnCloseClickListener(View.OnClickListener onCloseClickListener) {
        this.mOnCloseClickListener = onCloseClickListener;
    }

    public void setOnPanelClickListener(OnPanelClickListener l) {
        this.mOnPanelClickListener = l;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Config config = Pissarro.instance().getConfig();
        View pen = view.findViewById(R.id.pen);
        pen.setOnClickListener(this);
        // Buttons are only ever switched to visible here and never hidden, so a disabled feature
        // keeps the layout's default visibility; the click listener is attached in both cases.
        if (config.isEnableGraffiti()) {
            pen.setVisibility(View.VISIBLE);
        }
        View cut = view.findViewById(R.id.cut);
        cut.setOnClickListener(this);
        // Cropping needs both multi-image mode and clip enabled; for example, a single-image
        // config with clip on leaves the cut button at its layout default.
        if (config.isMultiple() && config.isEnableClip()) {
            cut.setVisibility(View.VISIBLE);
        }
        View mosaic = view.findViewById(R.id.mosaic);
        mosaic.setOnClickListener(this);
        if (config.isEnableMosaic()) {
            mosaic.setVisibility(View.VISIBLE);
        }
        view.findViewById(R.id.close).setOnClickListener(mOnCloseClickListener);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.taopai_bottom_edit_panel;
    }

    @Override
    public void onClick(View v) {
        // With no listener the whole click is dropped, including the statistics event.
        if (null == mOnPanelClickListener) return;
        // Both tracking fields are read from the config on each click and serialized into one
        // parameter string for the event.
        Map<String, String> properties = new ArrayMap<>();
        properties.put("biz_scene", Pissarro.instance().getConfig().getBizSence());
        properties.put("biz_type", Pissarro.instance().getConfig().getBizType());
        // An if/else chain is used because switch cases need compile-time constants, and resource
        // ids are compared only by value here.
        int id = v.getId();
        if (id == R.id.cut) {
            Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Clip", TPUTUtil.map2UtParamString(properties));
            mOnPanelClickListener.onPanelClick(Type.CUT);
        } else if (id == R.id.pen) {
            Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Graffiti", TPUTUtil.map2UtParamString(properties));
            mOnPanelClickListener.onPanelClick(Type.PEN);
        } else if (id == R.id.mosaic) {
            Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Mosaic", TPUTUtil.map2UtParamString(properties));
            mOnPanelClickListener.onPanelClick(Type.MOSAIC);
        }
    }

    /**
     * Callback that receives which tool button was tapped; onClick calls it after the click has
     * been logged.
     */
    public interface OnPanelClickListener {
        void onPanelClick(Type type);
    }
}
