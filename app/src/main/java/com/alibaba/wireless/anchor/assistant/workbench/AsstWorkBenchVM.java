/*
 * Paging view model for the workbench list. The constructor installs AsstWorkBenchModel,
 * item2ItemVM wraps each DataItem in an AsstWorkBenchItemVM, and the bound list is exposed through
 * getOBListField. newPaging supplies the page state: it records the last loaded page and asks for
 * that page plus one on load-more. It stops paging once a response has a null or empty feed list.
 */
package com.alibaba.wireless.anchor.assistant.workbench;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.paging.IPaging;

public class AsstWorkBenchVM extends APagingVM<AsstWorkBenchResponse.AsstListData, AsstWorkBenchResponse.DataItem,
        AsstWorkBenchItemVM, AsstWorkBenchModel> {

    private OBListField list = new OBListField();

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public AsstWorkBenchVM() {
        setModel(new AsstWorkBenchModel());
    }

    @Override
    public OBListField getOBListField() {
        return list;
    }

    @Override
    public AsstWorkBenchItemVM item2ItemVM(AsstWorkBenchResponse.DataItem data) {
        return new AsstWorkBenchItemVM(data);
    }

    @Override
    public void onDataBind(Mode mode, AsstWorkBenchResponse.AsstListData data) {
        super.onDataBind(mode, data);
    }

    @Override
    protected IPaging<AsstWorkBenchResponse.DataItem, AsstWorkBenchResponse.AsstListData> newPaging() {
        return new IPaging<AsstWorkBenchResponse.DataItem, AsstWorkBenchResponse.AsstListData>() {

            // Starts at 0, so a load-more before any page is recorded asks for "1".
            private int page = 0;
            private boolean endPaging = false;

            @Override
            public void processData(AsstWorkBenchResponse.AsstListData data) {
                page = data.curPage;
                // Together with the next check, a null or empty feed list ends paging. For
                // example, page 3 with feeds leads to a request for "4", and an empty page 4 sets
                // endPaging.
                if (data.livingFeedList != null && data.livingFeedList.isEmpty()) {
                    endPaging = true;
                }
                if (data.livingFeedList == null) {
                    endPaging = true;
                }
            }

            @Override
            public void processItem(AsstWorkBenchResponse.DataItem lastItem, AsstWorkBenchResponse.DataItem curItem) {

            }

            @Override
            public String getLoadMorePage() {
                return (page + 1) + "";
            }

            @Override
            public boolean endPaging() {
                return endPaging;
            }

            @Override
            public String getRefreshPage() {
                return "";
            }
        };
    }
}
