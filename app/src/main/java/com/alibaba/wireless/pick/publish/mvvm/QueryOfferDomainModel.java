package com.alibaba.wireless.pick.publish.mvvm;

import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;

import java.util.ArrayList;
import java.util.List;

public class QueryOfferDomainModel extends MtopModelSupport {
    private QueryOfferUIModel uiModel = new QueryOfferUIModel();
    private IResponseParser mParser;
    private int mTotal;

    public QueryOfferDomainModel(MtopApi api) {
        super(api);
    }

    public boolean hasMore() {
        // Compares the server total with the rows held now. If the list holds null, this throws,
        // and a total of 0 always gives false.
        if (mTotal > uiModel.getList().get().size()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean hasData() {
        List list = uiModel.getList().get();
        if (list != null && list.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Parses the response twice: once to test for rows, and again to fill the list. An empty or
     * null parse clears the list, so a refresh or new query with no rows shows none. The total is
     * still updated from the parser.
     */
    @Override
    public Object transferData(Object response) {
        if (mParser != null) {
            List<ViewModelPOJO> viewPojos = mParser.transferData(response);
            mTotal = mParser.getTotal();
            if (viewPojos != null && viewPojos.size() > 0) {
                uiModel.getList().set(mParser.transferData(response));
            } else {
                uiModel.getList().set(new ArrayList<ViewModelPOJO>());
            }
        }
        return uiModel;
    }

    /**
     * With a parser, merging is left entirely to it; without one, the superclass merge is used.
     */
    @Override
    public void mergePage(Object preResponse, Object curResponse) {
        if (mParser != null) {
            mParser.mergePage(preResponse, curResponse);
        } else {
            super.mergePage(preResponse, curResponse);
        }
    }

    public void setResponseParser(IResponseParser parser) {
        this.mParser = parser;
    }
}
