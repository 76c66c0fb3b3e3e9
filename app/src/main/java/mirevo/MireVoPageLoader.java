/*
 * Fetches pages of forwarded-order records for one account and record type through ForwardApi and
 * returns the raw response, which data2list then splits into the list of day summaries for the
 * paging view model. data2list expects what asyncLoadData returned.
 */
package mirevo;

import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.APagingVM;
import com.alibaba.wireless.offersupply.mirevo.mtop.MireVo;
import offer.forward.ForwardApi;
import com.alibaba.wireless.mvvm.support.extra.model.APagingModel;

import java.util.List;

public final class MireVoPageLoader extends APagingModel {

    public final String accountId;
    public final String recordType;

    public MireVoPageLoader(String accountId, String recordType) {
        this.accountId = accountId;
        this.recordType = recordType;
    }

    @Override
    public Object asyncLoadData(APagingVM.Mode mode, String lastPage, String refreshPage) throws MVVMException {
        // Only refreshPage is sent as the page key. The mode and lastPage arguments are not read,
        // so every request uses whatever key the caller passes there.
        MireVo records = ForwardApi.newInstance().queryOrderRecords(accountId, recordType, refreshPage).getData();

        return records;
    }

    @Override
    public List data2list(Object data) {
        // The cast holds because asyncLoadData only returns MireVo; a null data would throw
        // here.
        MireVo mireVo = (MireVo) data;
        return mireVo.getModelList();
    }

    @Override
    public void mergeData(APagingVM.Mode mode, Object data) {
    }
}
