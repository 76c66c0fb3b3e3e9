package com.alibaba.wireless.wangwang.ui2.push.domain;

import android.text.TextUtils;

import com.alibaba.wireless.mvvm.support.model.BaseDomainModel;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.push.model.BuesinessAccurateModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The supplier notification list (BusinessAccurateListActivity): one row per supplier, each with
 * its unread badge.
 */
public class BusinessAccurateDomain extends BaseDomainModel {

    private final List<BuesinessAccurateModel> models;

    public BusinessAccurateDomain(List<BuesinessAccurateModel> models) {
        this.models = models == null ? new ArrayList<BuesinessAccurateModel>() : models;
        setData(this.models);
    }

    /**
     * That supplier's messages changed (one came in, or they were read): its row's unread badge
     * takes the count that the main account's conversation service now holds for the supplier.
     */
    public void addReadedNumber(String supplierId) {
        List<BuesinessAccurateModel> current = MultiAccountServiceManager.getInstance().getMainAccount().getConversationService().getBusinessAccurateModels();
        for (BuesinessAccurateModel model : models) {
            if (!TextUtils.equals(supplierId, model.getSupplierLoginId())) {
                continue;
            }
            for (BuesinessAccurateModel now : current) {
                if (TextUtils.equals(supplierId, now.getSupplierLoginId())) {
                    model.setMsgNumber(now.getUnReadCount());
                }
            }
        }
    }
}
