/*
 * Shows up to five tool buttons on a white layout and turns a click into one of the type constants
 * for a listener. A button is made visible only when the Config read at construction enables it.
 * onViewCreated wires every button to onClick. onClick builds scene and type properties, logs
 * filter, sticker and edit clicks as statistics events, and then calls the listener, whose
 * interface comes from BottomAdsorbFragment.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.util.TPUTUtil;

import java.util.Map;

/**
 * The same bottom bar as BottomAdsorbFragment with a different layout; its type values must stay
 * equal to that class's, because both report through the same listener type.
 */
public class BottomAdsorbWhiteFragment extends BaseFragment implements View.OnClickListener {

    public static final int TYPE_FILTER = 1;
    public static final int TYPE_STICKER = 2;
    public static final int TYPE_EDIT = 3;
    /**
     * TYPE_TAG is declared, but no button in this bar sends it.
     */
    public static final int TYPE_TAG = 4;
    public static final int TYPE_GOODS = 5;
    public static final int TYPE_CUT = 6;
    private BottomAdsorbFragment.OnBottomClickListener mOnBottomClickListener;
    /**
     * Button visibility comes from this config, read when the fragment is constructed.
     */
    private Config mConfig = Pissarro.instance().getConfig();

    /**
     * This can be set before or after the view exists, because the listener is read only inside
     * onClick.
     */
    public void setOnBottomClickListener(BottomAdsorbFragment.OnBottomClickListener onBottomClickListener) {
        mOnBottomClickListener = onBottomClickListener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.taopai_bottom_adsorb_white_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each button gets the click listener even when it stays hidden. setVisibility is only
        // called to show a button, never to hide it, so a disabled button keeps whatever
        // visibility the layout gives it.
        View viewFilter = view.findViewById(R.id.bottom_filter);
        viewFilter.setOnClickListener(this);
        if (mConfig.isEnableFilter()) {
            viewFilter.setVisibility(View.VISIBLE);
        }

        View viewSticker = view.findViewById(R.id.bottom_sticker);
        viewSticker.setOnClickListener(this);
        if (mConfig.isEnableSticker()) {
            viewSticker.setVisibility(View.VISIBLE);
        }

        View viewEdit = view.findViewById(R.id.bottom_edit);
        viewEdit.setOnClickListener(this);
        if (mConfig.isEnableEdit()) {
            viewEdit.setVisibility(View.VISIBLE);
        }

        View viewGoods = view.findViewById(R.id.bottom_goods);
        viewGoods.setOnClickListener(this);
        if (mConfig.isEnableGoods()) {
            viewGoods.setVisibility(View.VISIBLE);
        }

        View viewCut = view.findViewById(R.id.bottom_cut);
        viewCut.setOnClickListener(this);
        if (mConfig.isEnableCut()) {
            viewCut.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a listener is set, including the statistics event.
        if (mOnBottomClickListener == null) {
            return;
        }
        // Scene and type are fetched from Pissarro on every click rather than from mConfig, so
        // they follow the current config even if it changed after construction.
        Map<String, String> properties = new ArrayMap<>();
        properties.put("biz_scene", Pissarro.instance().getConfig().getBizSence());
        properties.put("biz_type", Pissarro.instance().getConfig().getBizType());
        int id = v.getId();
        // An id that matches no branch falls through: the properties are built, but nothing is
        // logged or sent.
        if (id == R.id.bottom_filter) {
            Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Filter",
                    TPUTUtil.map2UtParamString(properties));
            mOnBottomClickListener.onBottomClick(TYPE_FILTER);
        } else if (id == R.id.bottom_sticker) {
            Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Sticker",
                    TPUTUtil.map2UtParamString(properties));
            mOnBottomClickListener.onBottomClick(TYPE_STICKER);
        } else if (id == R.id.bottom_edit) {
            Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Edit",
                    TPUTUtil.map2UtParamString(properties));
            mOnBottomClickListener.onBottomClick(TYPE_EDIT);
        } else if (id == R.id.bottom_goods) {
            // Goods and cut are not logged, only passed to the listener.
            mOnBottomClickListener.onBottomClick(TYPE_GOODS);
        } else if (id == R.id.bottom_cut) {
            mOnBottomClickListener.onBottomClick(TYPE_CUT);
        }
    }
}
