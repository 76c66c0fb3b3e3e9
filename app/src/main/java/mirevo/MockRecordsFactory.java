/*
 * Builds fixed in-memory MireVo responses, with totals, day summaries and order items, without any
 * network call. createMockRecords returns a two-day response that reports more pages.
 * createEmptyMockRecords builds a similar three-day response that reports no more pages and
 * returns nothing. transferData returns null for any input.
 */
package mirevo;

import com.alibaba.wireless.mvvm.support.mtop.MtopDataModel;
import com.alibaba.wireless.offersupply.mirevo.mtop.BusinessRecordDaySum;
import com.alibaba.wireless.offersupply.mirevo.mtop.BusinessRecordItem;
import com.alibaba.wireless.offersupply.mirevo.mtop.BusinessRecordSum;
import com.alibaba.wireless.offersupply.mirevo.mtop.MireVo;

import java.util.ArrayList;
import java.util.List;

public final class MockRecordsFactory extends MtopDataModel {

    public static MireVo createMockRecords() {

        MireVo records = new MireVo();
        // With hasMore true, RecordsPaging would keep allowing load-more requests.
        records.setHasMore(true);
        
        BusinessRecordSum sum = new BusinessRecordSum();
        // The totals are set apart from the per-day counts. Two days of 2 forwards each add up to
        // 4, yet the total says 8.
        sum.setForwardCount(8);
        sum.setTradeCount(6);
        records.setAttributeMap(sum);

        List<BusinessRecordDaySum> daySumList = new ArrayList<BusinessRecordDaySum>();
        for(int j = 0; j < 2; j++) {
            BusinessRecordDaySum daySum = new BusinessRecordDaySum();
            // The time is a fixed prefix plus the loop index, so the two summaries get times
            // ending in 0 and 1. The paging view model would take the last one as the next page
            // key.
            daySum.setTime("2018-04-0" + j);
            daySum.setForwardCount(2);
            daySum.setOrderCount(1);

            List<BusinessRecordItem> itemList = new ArrayList<BusinessRecordItem>();
            // Each day gets five identical items that differ between days only by the index in the
            // address.
            for (int i = 0; i < 5; i++) {
                BusinessRecordItem item = new BusinessRecordItem();
                item.setAddress("滨江" + j);
                item.setReceiver("李雷");
                item.setOrderId("12356789");
                item.setStatus("cancel");
                itemList.add(item);
            }
            daySum.setForwardOrderModelList(itemList);

            daySumList.add(daySum);
        }
        records.setModelList(daySumList);
        

        return records;
    }

    public static void createEmptyMockRecords() {
        // Despite its name, this fills three non-empty day summaries. Only hasMore false and the
        // totals set it apart from createMockRecords.
        MireVo records = new MireVo();
        records.setHasMore(false);

        BusinessRecordSum sum = new BusinessRecordSum();
        sum.setForwardCount(18);
        sum.setTradeCount(6);
        records.setAttributeMap(sum);

        List<BusinessRecordDaySum> daySumList = new ArrayList<BusinessRecordDaySum>();
        for(int j = 0; j < 3; j++) {
            BusinessRecordDaySum daySum = new BusinessRecordDaySum();
            daySum.setTime("2018-04-0" + j);
            daySum.setForwardCount(2);
            daySum.setOrderCount(1);

            List<BusinessRecordItem> itemList = new ArrayList<BusinessRecordItem>();
            for (int i = 0; i < 5; i++) {
                BusinessRecordItem item = new BusinessRecordItem();
                item.setAddress("滨江" + j);
                item.setReceiver("李雷M");
                item.setOrderId("12356789");
                item.setStatus("Mcancel");
                itemList.add(item);
            }
            daySum.setForwardOrderModelList(itemList);

            daySumList.add(daySum);
        }
        records.setModelList(daySumList);

    }

    @Override
    public Object transferData(Object data) {
        // Returns null whatever data is passed.
        return null;
    }
}
