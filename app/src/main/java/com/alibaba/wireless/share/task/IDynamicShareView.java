/*
 * Declares the callbacks a share view receives: channel button lists grouped by string key, share
 * data, default channel lists, channel enter, loading and exit events, and loading, no-network and
 * no-data states.
 */
package com.alibaba.wireless.share.task;

import com.alibaba.wireless.share.model.DynamicShareModel;
import com.alibaba.wireless.share.model.ShareButtonModel;

import java.util.List;
import java.util.Map;

public interface IDynamicShareView {


    void onChannelDataReturn(Map<String, List<ShareButtonModel>> data);

    void onShareDataReturn(DynamicShareModel data);

    void onDefaultChannelDataReturn(Map<String, List<ShareButtonModel>> data);

    void onChannelEnter();

    void onChannelLoading();

    void onChannelExit();

    void onLoading();

    void onNoNet();

    void onNoData();

}
