/*
 * Response wrapper whose data carries a list of WinningRecordBean records; getData narrows the
 * base return type to LotteryRecordsData.
 */
package com.alibaba.wireless.anchor.mtop.my;

import com.alibaba.wireless.anchor.my.WinningRecordBean;
import com.alibaba.wireless.belrevia.Dog;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class LotteryRecordsResponse extends BaseOutDo {

    /**
     * Public, so it can be written directly as well as through setData.
     */
    public LotteryRecordsData data;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    @Override
    public LotteryRecordsData getData() {
        return data;
    }

    public void setData(LotteryRecordsData data) {
        this.data = data;
    }

    public static class LotteryRecordsData implements IMTOPDataObject {
        /**
         * Null until assigned, so callers should check it before iterating.
         */
        public List<WinningRecordBean> result;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
            // The nested class runs two static calls when it loads, one more than the outer class.
            Dog.watch(40, "com.taobao.android:mtopsdk_allinone");
        }
    }

}
