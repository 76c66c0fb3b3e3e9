/*
 * Holds the parsed payload of a card query as two nested objects: the response data wraps a
 * DataModel, which wraps the list of CouponModel entries. Each getter and setter first asks
 * InstrumentAPI whether the class's own $surgeonFlag hook covers its string key. If it does, the
 * call and its arguments go to that hook and the field is neither read nor written.
 */
package com.alibaba.wireless.pick.publish.card.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.pick.publish.card.model.CouponModel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Description: MTOP数据模型
 */
public class QueryCardResponseData implements IMTOPDataObject{

    private static transient ISurgeon $surgeonFlag;
    private DataModel model;

    public DataModel getModel() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (DataModel) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return model;
    }

    public void setModel(DataModel model) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, model});
            return;
        }
        this.model = model;
    }

    /**
     * Keys "1" and "2" here are checked against DataModel's own static flag, so they do not clash
     * with the same keys in the outer class.
     */
    public static class DataModel {
        private static transient ISurgeon $surgeonFlag;
        private List<CouponModel> couponList;

        public List<CouponModel> getCouponList() {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                return (List) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            }
            return couponList;
        }

        public void setCouponList(List<CouponModel> couponList) {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                $surgeonFlag.surgeon$dispatch("2", new Object[]{this, couponList});
                return;
            }
            this.couponList = couponList;
        }
    }
}
