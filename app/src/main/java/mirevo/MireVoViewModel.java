/*
 * Binds forwarded-order records to the UI. A MireVoPageLoader fetches each page, and RecordsPaging
 * keeps whether more pages exist and which key to request next. Each BusinessRecordDaySum becomes
 * a BusinessRecordDaySumViewModel in daySumList, and handleData fills tipsText from the totals in
 * the response. The paging state lives in the RecordsPaging instance and changes only through
 * processData.
 */
package mirevo;

import android.text.Html;
import android.text.Spanned;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.APagingVM;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.paging.IPaging;
import com.alibaba.wireless.offersupply.mirevo.mtop.BusinessRecordDaySum;
import com.alibaba.wireless.offersupply.mirevo.mtop.BusinessRecordSum;
import com.alibaba.wireless.offersupply.mirevo.mtop.MireVo;
import com.alibaba.wireless.util.AppUtil;
import app.mirevo.viewmodel.BusinessRecordDaySumViewModel;
import viewmodel.ItemViewModel;

import java.util.List;
import java.util.Map;

public final class MireVoViewModel extends APagingVM {

    /**
     * hasMore starts true so that the first load can proceed, and loadMorePage starts empty until
     * a response with at least one day summary arrives.
     */
    public static final class RecordsPaging implements IPaging {

        public boolean hasMore = true;
        public String loadMorePage = "";

        @Override
        public boolean endPaging() {
            // Paging ends once a processed response reports that it has no more pages.
            return !hasMore;
        }

        @Override
        public String getRefreshPage() {
            // Refresh always uses an empty page key, whatever was loaded before.
            return "";
        }

        @Override
        public String getLoadMorePage() {
            return loadMorePage;
        }

        @Override
        public void processData(Object data) {
            MireVo records = (MireVo) data;
            // A null response leaves both hasMore and loadMorePage unchanged.
            if(records != null) {
                hasMore = records.isHasMore();

                List<BusinessRecordDaySum> daySumList = records.getModelList();
                // The null and size checks keep get(size - 1) from failing on an empty page. For
                // example, two summaries give index 1.
                int size = records.getModelListSize();
                if(daySumList != null && size > 0) {
                    // 以最后一条记录的日期作为加载更多的页码
                    loadMorePage = daySumList.get(size - 1).getTime();
                }
            }
        }

        @Override
        public void processItem(Object item, Object modelItem) {
        }
    }

    public final OBListField daySumList = new OBListField();
    public final OBField<Spanned> tipsText = new OBField<Spanned>();

    public MireVoViewModel(String accountId, String recordType, boolean recordOrder) {
        // Every page this view model shows is fetched through this loader, built from accountId
        // and recordType.
        setModel(new MireVoPageLoader(accountId, recordType));
    }

    @Override
    public OBListField getListField() {
        return daySumList;
    }

    @Override
    public ItemViewModel createItemVM(Object item) {
        BusinessRecordDaySum daySum = (BusinessRecordDaySum) item;
        return new BusinessRecordDaySumViewModel(daySum);
    }

    @Override
    public IPaging<BusinessRecordDaySum, MireVo> createPaging() {
        return new RecordsPaging();
    }

    @Override
    public Map<String, IObserableField> getObservableFields() {
        return super.getObservableFields();
    }

    @Override
    public void handleData(Mode mode, Object data) {
        MireVo records = (MireVo) data;
        // The base class handles the response first. A null response would then throw at
        // getAttributeMap.
        super.handleData(mode, records);

        BusinessRecordSum sum = records.getAttributeMap();
        if(sum != null) {
            // The forward count and trade count fill the forward_tips1 string resource, and the
            // result is parsed as HTML. Without totals, tipsText keeps its previous value.
            Spanned tips = Html.fromHtml(AppUtil.getApplication().getString(
                    R.string.forward_tips1, 
                    sum.getForwardCount(), 
                    sum.getTradeCount()));
            tipsText.set(tips);
        }
    }
}
