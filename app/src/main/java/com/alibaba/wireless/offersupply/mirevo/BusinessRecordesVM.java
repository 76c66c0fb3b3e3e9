/*
 * Paging view model for a list of day summaries. It builds a BusinessRecordesModel from the offer
 * and seller ids, wraps each BusinessRecordDaySum in a BusinessRecordesItemVM, and after each bind
 * fills the header tip from the page totals. Its paging object keeps a cursor, the time of the
 * last day summary received, which becomes the load-more page of the next request. Paging ends
 * once a page reports no more data.
 */
package com.alibaba.wireless.offersupply.mirevo;

import android.text.Html;
import android.text.Spanned;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.paging.IPaging;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.offersupply.mirevo.item.BusinessRecordesItemVM;
import com.alibaba.wireless.offersupply.mirevo.mtop.BusinessRecordDaySum;
import com.alibaba.wireless.offersupply.mirevo.mtop.BusinessRecordSum;
import com.alibaba.wireless.offersupply.mirevo.mtop.MireVo;
import com.alibaba.wireless.util.AppUtil;

import java.util.List;
import java.util.Map;

/**
 * 业务上的转发数
 */
public class BusinessRecordesVM extends APagingVM<MireVo, BusinessRecordDaySum, BusinessRecordesItemVM, BusinessRecordesModel> {

    //列表排列
    private OBListField list = new OBListField();
    /**
     * When true, onDataBind turns off both the reforward and the order actions.
     */
    private boolean expire;

    public BusinessRecordesVM(String offerId,String sellerMemberId,boolean expire) {
        super();
        setModel(new BusinessRecordesModel(offerId,sellerMemberId));
        this.expire = expire;
    }

    @Override
    protected IPaging <BusinessRecordDaySum, MireVo> newPaging() {
        return new IPaging <BusinessRecordDaySum, MireVo>() {

            // hasMore starts true so the first load is allowed, and time starts empty so the first
            // load-more request sends an empty cursor.
            boolean hasMore = true;
            String time = "";

            @Override
            public boolean endPaging() {
                return !hasMore;
            }

            @Override
            public String getRefreshPage() {
                // Refresh always asks with an empty page value.
                return "";
            }

            @Override
            public String getLoadMorePage() {
                return time;
            }

            @Override
            public void processItem(BusinessRecordDaySum item, BusinessRecordDaySum item2) {

            }

            @Override
            public void processData(MireVo mireVo) {
                // A null page leaves both hasMore and the cursor unchanged, so the next request
                // repeats the previous cursor.
                if (mireVo == null) {
                    return;
                }

                //更新数据
                hasMore = mireVo.isHasMore();
                List <BusinessRecordDaySum> businessRecordDaySums = mireVo.getModelList();
                // The size comes from getModelListSize rather than the list, so the guard below
                // checks both the list and that count.
                int listSize = mireVo.getModelListSize();

                //设置时间
                if (businessRecordDaySums != null && listSize > 0) {
                    // Example: a page of three day summaries sets the cursor to the third one's
                    // time. An empty page keeps the earlier cursor.
                    time = businessRecordDaySums.get(listSize - 1).getTime();
                }
            }
        };
    }

    @Override
    public Map <String, IObserableField> buildObservableFields() {
        return super.buildObservableFields();
    }

    @UIField
    boolean reforward_enable;//返单邀约
    @UIField
    boolean order_enable;//补下单
    //头部header的提示
    private OBField <Spanned> forward_tips1 = new OBField <>();

    @Override
    public void onDataBind(APagingVM.Mode mode, MireVo _data) {
        super.onDataBind(mode, _data);
        // Without the totals, the header tip and both action flags keep their earlier values.
        BusinessRecordSum attributeMap = _data.getAttributeMap();
        if(attributeMap==null){
            return;
        }
        // The string resource is formatted with the forward count and trade count, then parsed as
        // HTML so its markup shows as styled text.
        Spanned spanned = Html.fromHtml(AppUtil.getApplication().getString(R.string.forward_tips1, attributeMap.getForwardCount(), attributeMap.getTradeCount()));
        forward_tips1.set(spanned);
        // Both flags share one value, so an expired offer disables both actions together.
        this.order_enable=this.reforward_enable=!this.expire;
    }

    @Override
    public OBListField getOBListField() {
        return list;
    }

    @Override
    public BusinessRecordesItemVM item2ItemVM(BusinessRecordDaySum data) {
        return new BusinessRecordesItemVM(data);
    }
}
