/*
 * Wraps an MTOP request whose rows are shaped by a pluggable IResponseParser. transferData passes
 * the raw response to the parser and stores the rows in a ContactsUIModel, mergePage goes to the
 * parser when one is set, and hasMore asks the parser. Until setResponseParser is called,
 * transferData returns the UI model without touching its list and hasMore reports false.
 */
package com.alibaba.wireless.v5.pick.mvvm;

import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

import java.util.ArrayList;
import java.util.List;

public class ContactsDomainModel extends MtopModelSupport {
    private ContactsUIModel mUIModel;

    /**
     * Null until setResponseParser; each method that uses it checks for null first.
     */
    private IResponseParser mParser;

    public ContactsDomainModel(MtopApi mtopApi) {
        super(mtopApi);
        mUIModel = new ContactsUIModel();
    }

    public boolean hasMore() {
        return mParser == null ? false : mParser.hasMore();
    }

    public boolean hasData() {
        // Unchecked cast of whatever the observable field holds; an unset field yields null and so
        // false.
        final List<ViewModelPOJO> list = (List<ViewModelPOJO>) mUIModel.getList().get();
        return list != null && list.size() > 0;
    }

    @Override
    public Object transferData(Object data) {
        if (data != null && mParser != null) {
            List<ViewModelPOJO> list = mParser.transferData(data);
            // An empty or null parse clears the list, so a refresh with no rows shows none.
            if (list != null && list.size() > 0) {
                mUIModel.getList().set(mParser.transferData(data));
            } else {
                mUIModel.getList().set(new ArrayList<ViewModelPOJO>());
            }
        }
        return mUIModel;
    }

    @Override
    public void mergePage(Object preData, Object currData) {
        if (mParser != null) {
            mParser.mergePage(preData, currData);
        } else {
            super.mergePage(preData, currData);
        }
    }

    public void setResponseParser(IResponseParser parser) {
        mParser = parser;
    }

    public ContactsUIModel getUIModel() {
        return mUIModel;
    }
}
