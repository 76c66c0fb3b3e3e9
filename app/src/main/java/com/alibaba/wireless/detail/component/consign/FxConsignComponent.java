/*
 * Renders the distribution consign row using the same price-switch layout as the plain consign
 * row. refreshUI shows the model's description and button text. A click opens the picture share
 * screen for this offer and seller, passes the consign channels converted to share ChannelModels,
 * then logs the button click.
 */
package com.alibaba.wireless.detail.component.consign;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.detail.R;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.detail.netdata.offerdatanet.consign.ConsignChannel;
import com.alibaba.wireless.detail.netdata.offerdatanet.consign.FxConsignModel;
import com.alibaba.wireless.share.micro.share.ShareActivity;
import com.alibaba.wireless.share.micro.share.core.ChannelModel;
import com.alibaba.wireless.ut.UTLog;

import java.util.ArrayList;
import java.util.List;

public class FxConsignComponent extends BaseComponet<FxConsignComponentData> implements View.OnClickListener {

    private TextView mButton;
    private TextView mLabel;

    public FxConsignComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.detail_price_switch, null);
        mLabel = view.findViewById(R.id.price_label);
        mButton = view.findViewById(R.id.price_button);
        mButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // transferChannelModel returns null when the model has no channels, but init only succeeds
        // with a non-empty list.
        ShareActivity.startPicShareActivityInOffer(mContext, mData.getOfferId(), mData.getSellerId(), transferChannelModel());
        UTLog.pageButtonClick("OFFERDETAIL_OFFERTRANSFER");
    }

    @Override
    public void refreshUI() {
        super.refreshUI();
        FxConsignModel fxConsignModel = mData.getConsignModel();
        mLabel.setText(fxConsignModel.getDesc());
        mButton.setText(fxConsignModel.getBtnDesc());
    }

    /**
     * Maps each consign channel to a ChannelModel in order and keeps the list size; a null channel
     * becomes a null element. Example: with two channels and no DxInfoModel on the offer, the
     * result holds two models whose extra is the empty string.
     */
    private List<ChannelModel> transferChannelModel() {
        List<ConsignChannel> consignChannels = mData.getConsignModel().getChannelList();
        List<ChannelModel> models = null;
        if(consignChannels != null && consignChannels.size() > 0) {
            models = new ArrayList<ChannelModel>(consignChannels.size());
            for(ConsignChannel consignChannel : consignChannels) {
                models.add(transfer(consignChannel));
            }
        }

        return models;
    }

    private ChannelModel transfer(ConsignChannel consignChannel) {
        if(consignChannel == null) {
            return null;
        }

        ChannelModel channelModel = new ChannelModel();
        channelModel.name = consignChannel.getTitle();
        channelModel.label = consignChannel.getAdvText();
        channelModel.code = consignChannel.getChannelType();
        // Every channel gets the same extra, which is the offer's apply-coupon URL from mData.
        channelModel.extra = mData.getActivityUrl();

        return channelModel;
    }
}
