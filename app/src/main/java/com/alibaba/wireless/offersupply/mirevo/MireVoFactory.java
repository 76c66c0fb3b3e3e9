/*
 * Builds fixed MireVo pages shaped like a service response: header totals in a BusinessRecordSum,
 * and a list of day summaries, each holding five record items. getDatas gives a first page that
 * reports more data, and getMoreDatas a following page that reports the end. Together they can
 * exercise both the loading state and the end-of-list state of a paged list. transferData converts
 * nothing and returns null.
 */
package com.alibaba.wireless.offersupply.mirevo;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;
import com.alibaba.wireless.offersupply.mirevo.mtop.BusinessRecordDaySum;
import com.alibaba.wireless.offersupply.mirevo.mtop.BusinessRecordItem;
import com.alibaba.wireless.offersupply.mirevo.mtop.BusinessRecordSum;
import com.alibaba.wireless.offersupply.mirevo.mtop.MireVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds fixed MireVo pages in memory for display without a request.
 */
public class MireVoFactory extends MtopModelSupport {

    public MireVoFactory() {
    }

    public MireVoFactory(MtopApi mtopApi) {
        super(mtopApi);
    }

    @Override
    public Object transferData(Object data) {
        return null;
    }

    /**
     * First page: hasMore true, totals of 8 forwards and 6 trades, and two day summaries for i = 0
     * and 1. Each day summary has a forward count of 2 and an order count of 1.
     */
    public static MireVo getDatas() {
        MireVo records = new MireVo();
        records.setHasMore(true);
        BusinessRecordSum attributeMap = new BusinessRecordSum();
        attributeMap.setForwardCount(8);
        attributeMap.setTradeCount(6);
        records.setAttributeMap(attributeMap);
        List <BusinessRecordDaySum> modelList = new ArrayList <>();
        for (int i = 0; i < 2; i++) {
            BusinessRecordDaySum businessRecordDaySum = new BusinessRecordDaySum();
            // The time appends the loop index to a fixed prefix, so this only yields a
            // single-digit day while i stays below 10.
            businessRecordDaySum.setTime("2018-04-0" + i);//日期
            businessRecordDaySum.setForwardCount(2);
            businessRecordDaySum.setOrderCount(1);
            List <BusinessRecordItem> forwardOrderModelList = new ArrayList <>();
            // Five items per day. Within a day they are identical, and across days only the
            // address changes, by the day index.
            for (int j = 0; j < 5; j++) {
                BusinessRecordItem businessRecordItem = new BusinessRecordItem();
                businessRecordItem.setAddress("滨江" + i);
                businessRecordItem.setReceiver("李雷");
                businessRecordItem.setOrderId("12356789");
                businessRecordItem.setStatus("cancel");
                forwardOrderModelList.add(businessRecordItem);
            }
            businessRecordDaySum.setForwardOrderModelList(forwardOrderModelList);


            modelList.add(businessRecordDaySum);
        }
        records.setModelList(modelList);

        return records;
    }

    /**
     * Following page: hasMore false so paging stops, a forward total of 18 with the same 6 trades,
     * and three day summaries for i = 0, 1 and 2.
     */
    public static MireVo getMoreDatas() {
        MireVo records = new MireVo();
        records.setHasMore(false);
        BusinessRecordSum attributeMap = new BusinessRecordSum();
        attributeMap.setForwardCount(18);
        attributeMap.setTradeCount(6);
        records.setAttributeMap(attributeMap);
        List <BusinessRecordDaySum> modelList = new ArrayList <>();
        for (int i = 0; i < 3; i++) {
            BusinessRecordDaySum businessRecordDaySum = new BusinessRecordDaySum();
            businessRecordDaySum.setTime("2018-04-0" + i);//日期
            businessRecordDaySum.setForwardCount(2);
            businessRecordDaySum.setOrderCount(1);
            List <BusinessRecordItem> forwardOrderModelList = new ArrayList <>();
            for (int j = 0; j < 5; j++) {
                BusinessRecordItem businessRecordItem = new BusinessRecordItem();
                businessRecordItem.setAddress("滨江" + i);
                // The receiver and status values differ from getDatas, so rows from the two pages
                // can be told apart on screen.
                businessRecordItem.setReceiver("李雷M");
                businessRecordItem.setOrderId("12356789");
                businessRecordItem.setStatus("Mcancel");
                forwardOrderModelList.add(businessRecordItem);
            }
            businessRecordDaySum.setForwardOrderModelList(forwardOrderModelList);
            modelList.add(businessRecordDaySum);
        }
        records.setModelList(modelList);

        return records;
    }

}
