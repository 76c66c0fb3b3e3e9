/*
 * Full-screen popup for picking one trade category. The constructor wires a four-column grid to a
 * TradeAdapter, binds the submit and close buttons and starts loading at once. loadData fetches
 * the category tree over mtop and switches the overlay between loading, no-network and no-data
 * states; each failure state offers a retry that calls loadData again. On success, the sorted list
 * with headers goes to the adapter, and submit reports the current selection through
 * CheckFinishCallBack as a names string and an ids string.
 */
package com.alibaba.wireless.v5.home.guide.trade;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.v5.personal.view.BasePopupWindow;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.widget.view.CommonViewContexts;

import java.util.List;

public class TradePopView extends BasePopupWindow {

    private RecyclerView list;
    private CommonAssembleView rootView;
    private TradeAdapter adapter;
    private TextView submit;

    private CheckFinishCallBack finishCallBack;

    public TradePopView(Context context, View contentView, int style, int width, int height) {
        super(context, contentView, style, width, height);
        rootView = (CommonAssembleView) contentView.findViewById(R.id.commonview);
        adapter = new TradeAdapter();

        RecyclerView.LayoutManager manager = new GridLayoutManager(context, 4);
        ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header rows take all four spans, so each group starts on its own line, while
                // each item takes one span.
                return adapter.isGroupItem(position) ? 4 : 1;
            }
        });
        list = (RecyclerView) contentView.findViewById(R.id.pop_list);
        list.setLayoutManager(manager);
        list.setAdapter(adapter);

        submit = (TextView) contentView.findViewById(R.id.pop_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Names are joined with a space and the trailing space is kept; ids are joined
                // with commas and the last comma is removed. One selected item with id 12 gives
                // ids "12", and an empty selection gives two empty strings.
                List<TradeListData.TradeItem> list = adapter.getSelectList();
                StringBuilder name = new StringBuilder();
                StringBuilder ids = new StringBuilder();
                for (TradeListData.TradeItem item : list) {
                    name.append(item.entityName).append(" ");
                    ids.append(item.id).append(",");
                }
                if (ids.length() > 0) {
                    ids.delete(ids.length() - 1, ids.length());
                }

                // The callback is called without a null check, so setFinishCallBack must run
                // before submit is tapped. Submitting leaves the popup open; only the close button
                // dismisses it here.
                finishCallBack.onChecked(name.toString(), ids.toString());
                UTLog.pageButtonClick("buyercard_new_industry_okbutton");
            }
        });

        contentView.findViewById(R.id.pop_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Loading starts during construction, before any callback is set, which works because
        // loading never uses the callback.
        loadData();
    }

    private void loadData() {
        if (PhoneInfo.checkNetWork(AppUtil.getApplication())) {
            // The loading view is chosen by its class name string and shows the message while the
            // request is in flight.
            rootView.show("com.alibaba.wireless.widget.view.AlibabaLoadingView").handler("正在获取数据...");
            NetService netService = (NetService) ServiceManager.get(NetService.class);
            MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.taobao.widgetService.getJsonComponent");
            api.put("cid", "showCateTree:showCateTree");
            api.put("methodName", "execute");
            api.put("params", "{}");
            NetRequest netRequest = new NetRequest(api, TradeListResponse.class);
            // The listener is typed for TradeListData, matching the payload of the
            // TradeListResponse class given to NetRequest.
            netService.asynConnect(netRequest, new V5RequestListener<TradeListData>() {
                @Override
                public void onUIProgress(Object o, String s, int i, int i1) {

                }

                @Override
                public void onUIDataArrive(Object o, TradeListData data) {
                    // A missing payload and a missing list both count as no data. Retry reruns the
                    // whole load, including the network check.
                    if (data == null || data.cate_list == null) {
                        rootView.show(CommonViewContexts.NO_DATA).handler(new AlibabaNoView.OnNoViewCallBack() {
                            @Override
                            public void tryAgainHandler() {
                                loadData();
                            }
                        });
                        return;
                    }
                    // The overlay is removed before the rows are set so that the grid becomes
                    // visible.
                    rootView.dismiss();
                    adapter.setList(data.getSortedTradeList());
                }
            });
        } else {
            // When offline, no request is made, and the retry handler checks the network again.
            rootView.show(CommonViewContexts.NO_NET).handler(new AlibabaNoView.OnNoViewCallBack() {
                @Override
                public void tryAgainHandler() {
                    loadData();
                }
            });
        }
    }

    public void setFinishCallBack(CheckFinishCallBack finishCallBack) {
        this.finishCallBack = finishCallBack;
    }

    public void show(View parent) {
        // Anchored at the parent window's top-left corner with no offset; the size comes from the
        // popup's own width and height.
        this.showAtLocation(parent, Gravity.START | Gravity.TOP, 0, 0);
    }

    /**
     * Inflates the layout without a parent, then builds the popup with style 0 and MATCH_PARENT
     * for both width and height.
     */
    public static TradePopView build(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.home_guide_trade, null);
        return new TradePopView(context, contentView, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Receives the space-separated names and the comma-separated ids of the selected items.
     */
    public interface CheckFinishCallBack {
        void onChecked(String names, String ids);
    }

}
