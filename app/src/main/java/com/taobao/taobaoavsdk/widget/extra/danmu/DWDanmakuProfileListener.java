/*
 * Stores a profile response on the controller; mBarrageChart is refreshed only when data is
 * non-null, so a null response clears the profile but keeps the previous chart.
 */
package com.taobao.taobaoavsdk.widget.extra.danmu;

class DWDanmakuProfileListener implements IDWDanmakuNetworkListener {


    DWDanmakuController controller;

    @Override
    public void onSuccess(DWDanmakuResponse response) {
        controller.mProfileData = response.data;
        if (null != controller.mProfileData) {
            controller.mBarrageChart = controller.mProfileData.optJSONObject("barrageChart");
        }
    }

    @Override
    public void onError(DWDanmakuResponse response) {
    }
}
