/*
 * Builds a pop-up board by inflating a layout into this RelativeLayout. Callers can set its title,
 * the text and click listener of its left and right buttons, and a list of ConsignModel channels,
 * each shown as a row with a name and an icon inside a ChannelFlowLayout. The constructors chain
 * to the three-argument one, which caches the child views that the setters write to. Every method
 * other than the constructors first offers the call to the $surgeonFlag hook.
 */
package com.alibaba.wireless.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail_dx.dxui.consign.ChannelFlowLayout;
import com.alibaba.wireless.detail_dx.dxui.consign.dto.ConsignModel;
import com.alibaba.wireless.image.ImageService;

import java.io.Serializable;
import java.util.List;

/**
 * 铺货公告弹出框
 */
public class PopUpConsignOffer extends RelativeLayout implements Serializable {
    /**
     * When InstrumentAPI.support reports a method's key for this hook, that method passes its
     * arguments to surgeon$dispatch and skips its own body.
     */
    private static transient ISurgeon $surgeonFlag;
    private final TextView tvBoard;
    private final ChannelFlowLayout flowLayout;
    private final Button btnLeftBoard;
    private final Button btnRightBoard;


    public PopUpConsignOffer(Context context) {
        // Chains with null attributes and then with defStyle 0, so all construction happens in the
        // three-argument constructor.
        this(context, null);
    }

    public PopUpConsignOffer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopUpConsignOffer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflation has to come before the findViewById calls below; if the layout lacks one of
        // the ids, the matching final field is null and the setter that uses it throws.
        inflate(context, R.layout.cbu_detail_consign_popup_board, this);
        // 标题
        tvBoard = (TextView) findViewById(R.id.tv_title);

        flowLayout = (ChannelFlowLayout) findViewById(R.id.channels_flow_layout);

        btnLeftBoard = (Button) findViewById(R.id.btn_left_board);
        btnRightBoard = (Button) findViewById(R.id.btn_right_board);
        // Set after super, so it replaces any background given through the attributes.
        setBackgroundResource(R.drawable.trend_qa_board_bg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(keyCode), event})).booleanValue();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 展示各M站的数据
     */
    public void setModel(List<ConsignModel> list) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, list});
            return;
        }
        // A null list changes nothing, and an empty list adds no rows.
        if(list == null){
            return;
        }
        // Fetched once per call and shared by all rows.
        final ImageService imageService = ServiceManager.get(ImageService.class);
        // Rows are appended to whatever the flow layout already holds, so calling this twice shows
        // both lists.
        for(ConsignModel model : list){
            // Inflated with a null parent, so layout_ attributes on the row's root are dropped and
            // flowLayout.addView applies its default layout params.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.cbu_detail_store_channelslist_content, null, false);
            // Rows are not clickable themselves.
            view.setClickable(false);
            TextView channelName = (TextView) view.findViewById(R.id.channel_name);
            ImageView channelIcon = (ImageView)view.findViewById(R.id.channel_icon);

            channelName.setText(model.getName());
            imageService.bindImage(channelIcon, model.getIconUrl());
            flowLayout.addView(view);
        }
    }

    /**
     * 设置标题
     */
    public void setTitle(String title){
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, title});
            return;
        }
        // tvBoard is cached in the constructor, so this and the button setters only work on a
        // fully constructed view.
        tvBoard.setText(title);
    }

    /**
     * 设置左边按钮显示文案
     */
    public void setLeftButtonText(String leftText){
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, leftText});
            return;
        }
        btnLeftBoard.setText(leftText);
    }

    /**
     * 设置右边按钮显示文案
     */
    public void setRightButtonText(String rightText){
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, rightText});
            return;
        }
        btnRightBoard.setText(rightText);
    }

    /**
     * 设置左边按钮回调
     */
    public void setLeftButtonOnClickListener(View.OnClickListener onClickListener){
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, onClickListener});
            return;
        }
        // Replaces any earlier listener on the left button; the right-button setter works the same
        // way.
        btnLeftBoard.setOnClickListener(onClickListener);
    }

    /**
     * 设置右边按钮回调
     */
    public void setRightButtonOnClickListener(View.OnClickListener onClickListener){
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, onClickListener});
            return;
        }
        btnRightBoard.setOnClickListener(onClickListener);
    }
}
