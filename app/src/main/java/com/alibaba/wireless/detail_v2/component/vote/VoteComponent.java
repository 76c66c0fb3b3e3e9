/*
 * Shows the vote banner. On the $voteClick event, it opens a poplayer through EventService, using
 * the config from the view model with the offer id added.
 */
package com.alibaba.wireless.detail_v2.component.vote;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.event.service.EventService;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;
import com.alibaba.wireless.util.AppUtil;

import de.greenrobot.event.Subscribe;

public class VoteComponent extends BaseMVVMComponent<VoteVM> {
    public VoteComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cbu_detail_promotion_vote_layout;
    }

    @Override
    public Class<VoteVM> getTransferClass() {
        return VoteVM.class;
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);

        // Binding null data hides the whole component, provided its Roc component is present.
        if (data == null) {
            if (mRocComponent != null) {
                mRocComponent.bindVisible(false);
            }
        }
    }

    @Subscribe
    public void onEvent(ClickEvent event) {
        if (event == null) {
            return;
        }

        // Other click events are ignored, and so is a click when no poplayer config was supplied.
        if ("$voteClick".equals(event.getEvent())) {
            JSONObject popLayerConfig = mData.poplayerConfig;
            if (popLayerConfig == null) {
                return;
            }
            JSONObject params = new JSONObject();
            params.put("offerId", mData.offerId);
            // This writes into the VM's own config object, so the "param" entry stays on it and is
            // replaced on each click.
            popLayerConfig.put("param", params);
            EventService.getInstance()
                    .callEvent(AppUtil.getApplication(), "ui", "poplayer", popLayerConfig.toJSONString(),
                            null);
        }
    }
}
