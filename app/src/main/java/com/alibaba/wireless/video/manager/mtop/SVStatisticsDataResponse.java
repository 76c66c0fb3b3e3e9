package com.alibaba.wireless.video.manager.mtop;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Reply of the video statistics request: whether the manager page shows the statistics header,
 * and its texts.
 */
public class SVStatisticsDataResponse extends BaseOutDo {
    private Data data;

    @Override
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements IMTOPDataObject {
        public boolean showStatisticsData;
        public String watchAmount; // 观看量
        public String addShoppingCartAmount; // 加购量
        public String timeDesc; // 统计时间说明
    }
}
