/*
 * Applies one tag reply to the dialog that requested it, choosing the target by the scene type
 * stored in FetchCallback. A "Lead" reply is flattened by the dialog and given to the panel
 * together with the response's guideWenan text. Any other type is routed by each group's exact
 * title to the goods, hot or service list. A group with any other title goes to the fourth list,
 * whose heading is set to that title.
 */
package com.alibaba.wireless.guess.activeRec;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.guess.activeRec.data.ActiveRecData;
import com.alibaba.wireless.guess.activeRec.data.ActiveRecResponse;

import java.util.List;

public final class ShowDataRunnable implements Runnable {
    private static transient ISurgeon $surgeonFlag;
    public final FetchCallback fetchCallback;
    public final List types;
    public final ActiveRecResponse response;

    public ShowDataRunnable(FetchCallback fetchCallback, List types, ActiveRecResponse response) {
        this.fetchCallback = fetchCallback;
        this.types = types;
        this.response = response;
    }

    @Override
    public final void run() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // Only the exact string "Lead" takes this branch, so a null or any other type is treated
        // as the normal lists.
        if ("Lead".equals(fetchCallback.type)) {
            ActiveRecPanel actionPanel = fetchCallback.dialog.activeRecHelper;
            final List<ActiveRecData.ActiveRecItem> leadData = fetchCallback.dialog.transDataList(types);
            actionPanel.showList(response.getData().guideWenan, leadData);
        } else {
            for (ActiveRecData.ActiveRecType type : (List<ActiveRecData.ActiveRecType>) types) {
                if ("商品".equals(type.title)) {
                    // 商品
                    if (type.tagList == null || type.tagList.size() <= 1) {
                        fetchCallback.dialog.goodRv.setLayoutManager(new LinearLayoutManager(fetchCallback.dialog.mContext));
                    }
                    fetchCallback.dialog.goodRecAdapter.setList(type.tagList);
                } else if ("热点".equals(type.title)) {
                    // 热点
                    fetchCallback.dialog.hotRecAdapter.setList(type.tagList);
                } else if ("服务".equals(type.title)) {
                    // 服务
                    fetchCallback.dialog.serviceRecAdapter.setList(type.tagList);
                } else { // 第四个usage
                    fetchCallback.dialog.fourthRecTitle.setText(type.title);
                    fetchCallback.dialog.fourthRecAdapter.setList(type.tagList);
                }
            }
        }
    }
}
