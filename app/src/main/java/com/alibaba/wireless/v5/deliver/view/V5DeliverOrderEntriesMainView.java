/*
 * Shows one order's entries in two lists: unsent goods, which can be selected, and sent goods,
 * which sit under a title that expands and collapses them. getOrderEntries shows a loading view,
 * asks DeliverBO for the entries, then either shows a retry view or passes the response to
 * refreshView. refreshView fills both V5DeliverOrderEntryView lists and registers this view as the
 * unsent list's selection listener. Each selection callback updates the selected IDs and the
 * selected quantity, which go to the header and to the hosting DeliverOrderEntriesActivity. The
 * context must be that activity, because several methods cast mContext to it.
 */
package com.alibaba.wireless.v5.deliver.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.v5.deliver.activity.DeliverOrderEntriesActivity;
import com.alibaba.wireless.v5.deliver.listener.OnSelectStateChangedListener;
import com.alibaba.wireless.v5.deliver.mtop.DeliverBO;
import com.alibaba.wireless.v5.deliver.mtop.GetOrderEntriesResponseData;
import com.alibaba.wireless.v5.deliver.mtop.model.OrderEntryItemModel;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonViewContexts;
import com.alibaba.wireless.widget.view.commonview.CommonViewStub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 发货订单明细主界面View（显示未发货和已发货商品）
 */
public class V5DeliverOrderEntriesMainView extends CommonViewStub implements OnSelectStateChangedListener {

    /**
     * 未发货的view
     */
    private V5DeliverOrderEntryView mV5DeliverProductViewNotSend;
    /**
     * 已发货的view，，默认隐藏
     */
    private V5DeliverOrderEntryView mV5DeliverProductViewSended;
    /**
     * 未发货head处可手动切换选中状态的CheckBox
     */
    private CheckBox mNotSendCheckBox;
    /**
     * 未发货head上显示商品数量（已选数量）
     */
    private TextView mNotSendCount;
    /**
     * 指定的订单有已发货的商品时，显示已发货文本部分的可手动切换箭头状态的View
     */
    private TextView mSendedTitle;
    /**
     * 总数量
     */
    private int mTotalCount;
    /**
     * 已选数量
     */
    private int mToSendCount;

    /**
     * 所选择的要发货的商品Item列表
     */
    private List<Long> mSelectedOrderEntryItems
            = new ArrayList<Long>();

    /**
     * Used when inflating from XML; the content layout comes from onCreateView once the stub
     * inflates.
     */
    public V5DeliverOrderEntriesMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int onCreateView() {
        return R.layout.v5_deliver_order_entries_main_view;
    }

    @Override
    protected void onCreateInflateView() {
        super.onCreateInflateView();
        // Runs after the parent has inflated the layout, so findViewByID can reach the child
        // views.
        initView();
    }

    private void initView() {
        mV5DeliverProductViewNotSend = (V5DeliverOrderEntryView) findViewByID(R.id.productview_not_send);
        mV5DeliverProductViewNotSend.setVisibility(VISIBLE);
        mV5DeliverProductViewSended = (V5DeliverOrderEntryView) findViewByID(R.id.productview_sended);
        mV5DeliverProductViewSended.setVisibility(VISIBLE);
        mV5DeliverProductViewSended.setVisibility(GONE);
        // Marks the sent list as PRODUCT_TYPE_SENDED before any init call, because each row
        // adapter reads the type when it is built; the unsent list keeps the default
        // PRODUCT_TYPE_NOT_SEND.
        mV5DeliverProductViewSended.setProductType(V5DeliverOrderEntryView.PRODUCT_TYPE_SENDED);
        mNotSendCount = (TextView) findViewByID(R.id.tv_deliver_products_not_send_selected_count);
        mSendedTitle = (TextView) findViewByID(R.id.tv_deliver_products_sended_title);
        mSendedTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UTLog.pageButtonClick("fh_goods_list_delivered_click");

                // The title's selected state stores the expanded flag, and the sent list's
                // visibility follows it.
                mSendedTitle.setSelected(!mSendedTitle.isSelected());
                mV5DeliverProductViewSended.setVisibility(mSendedTitle.isSelected() ? View.VISIBLE : View.GONE);
                if (mSendedTitle.isSelected()) {
                    final ScrollView scrollView = (ScrollView) findViewByID(R.id.scrollview_deliver_products);
                    // 延迟滚动，等待已发货列表完成布局
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // Scrolls down by the screen height less 180dp, for example 1920 - 540
                            // = 1380 px more when 180dp comes to 540 px.
                            scrollView.scrollTo(0, scrollView.getScrollY() + DisplayUtil.getScreenHeight() - DisplayUtil.dipToPixel(180));
                        }
                    }, 200);
                }
            }
        });
        mNotSendCheckBox = (CheckBox) findViewByID(R.id.cb_deliver_product_not_send_select_all);
        // Fires on every checked change, including setChecked(true) in refreshView, and broadcasts
        // the new select-all state with the SELECT_ALL extra.
        mNotSendCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Intent i = new Intent("action_select_all");
                // Setting the package keeps the broadcast inside this app.
                i.setPackage(mContext.getPackageName());
                i.putExtra(V5DeliverOrderEntryView.SELECT_ALL, isChecked);
                mContext.sendBroadcast(i);
            }
        });
    }

    public void onClickNotSendTitle(View view) {
        UTLog.pageButtonClick("fh_goods_list_undelivered_click");
        // performClick toggles the checkbox, which then runs the broadcast listener above.
        mNotSendCheckBox.performClick();
    }

    public void updateNotSendTitle(int count) {
        // Also passes mTotalCount to the activity title; it is 0 until refreshView has run.
        mNotSendCount.setText(String.format(Locale.getDefault(), "（已选择 %d）", count));
        ((DeliverOrderEntriesActivity) mContext).updateTitle(count, mTotalCount);
    }

    /**
     * 刷新view
     *
     * @param data 数据
     */
    public void refreshView(GetOrderEntriesResponseData data) {

        // Total = sent count + unsent count from the response, narrowed to int.
        mTotalCount = (int) (data.getWbrCount() + data.getWssCount());
        // When the unsent group is null or empty, the unsent list, header and checkbox are left as
        // they were.
        if (data.getWssGroup() != null && data.getWssGroup().size() > 0) {
            // True only when the activity already reports every unsent entry as chosen; the result
            // sets the rows' select-all mode.
            boolean check = checkSelectAll(data.getWssGroup());
            mV5DeliverProductViewNotSend.init(data.getWssGroup(), this, check);
            //设置默认状态
            if (check) {
                // When everything is selected, the header uses the response's unsent count rather
                // than a sum of quantities; setChecked(true) also triggers the select-all
                // broadcast if the box was unchecked.
                updateNotSendTitle((int) data.getWssCount());
                mNotSendCheckBox.setChecked(true);
            } else {
                // For a partial selection, the header shows the summed quantity of the entries
                // that are already chosen.
                updateNotSendTitle(getChoosedCount(data.getWssGroup()));
            }
        }

        if (data.getWbrGroup() != null && data.getWbrGroup().size() > 0) {
            mSendedTitle.setText(String.format(Locale.getDefault(), "已发货品（%d）", (int) data.getWbrCount()));
            // A null listener means selection callbacks do not come back from the sent list.
            mV5DeliverProductViewSended.init(data.getWbrGroup(), null, false);
        } else {
            // With no sent goods the title is hidden, so the sent list cannot be expanded.
            mSendedTitle.setVisibility(View.GONE);
        }
    }

    /**
     * 检查是否全部选中
     */
    private boolean checkSelectAll(HashMap<String, List<OrderEntryItemModel>> wssGroup) {
        // Returns false on the first entry the activity does not report as chosen, and returns
        // false for an empty map; lists that are null are skipped, so a map holding only null
        // lists returns true. IDs are matched as decimal strings.
        if (wssGroup.size() > 0) {
            for (Map.Entry<String, List<OrderEntryItemModel>> item : wssGroup.entrySet()) {
                if (item.getValue() != null) {
                    for (OrderEntryItemModel orderEntryItemModel : item.getValue()) {
                        if (!((DeliverOrderEntriesActivity) mContext)
                                .isOrderEntryItemChoosed("" + orderEntryItemModel.getId())) {
                            return false;
                        }
                    }
                }
            }
            return true;
        } else {
            return false;
        }
    }

    private int getChoosedCount(HashMap<String, List<OrderEntryItemModel>> wssGroup) {
        // Sums quantities, not entries: chosen entries with quantities 2 and 3 give 5.
        int count = 0;
        if (wssGroup.size() > 0) {
            for (Map.Entry<String, List<OrderEntryItemModel>> item : wssGroup.entrySet()) {
                if (item.getValue() != null) {
                    for (OrderEntryItemModel orderEntryItemModel : item.getValue()) {
                        if (((DeliverOrderEntriesActivity) mContext)
                                .isOrderEntryItemChoosed("" + orderEntryItemModel.getId())) {
                            count += orderEntryItemModel.getQuantity();
                        }
                    }
                }
            }
        }
        return count;
    }

    public void getOrderEntries(final long orderId) {
        // The loading view stays up until the callback dismisses it or replaces it with a no-data
        // or no-network view.
        show("com.alibaba.wireless.widget.view.AlibabaLoadingView").handler("正在加载订单信息...");
        DeliverBO.instance().getOrderEntries(orderId, new V5RequestListener2<GetOrderEntriesResponseData>() {
            @Override
            public void onUIProgress(Object apicontext, String desc, int size, int total) {

            }

            @Override
            public void onUINoData() {
                ((DeliverOrderEntriesActivity) mContext).getWormHoleView().getConfirmButton().setVisibility(View.GONE);
                // The confirm button is hidden first; retry dismisses this view and repeats the
                // request with the same orderId.
                show(CommonViewContexts.NO_DATA).handler(new AlibabaNoView.OnNoViewCallBack() {
                    public void tryAgainHandler() {
                        dismiss();
                        getOrderEntries(orderId);
                    }
                });
            }

            @Override
            public void onUINoNet() {
                ((DeliverOrderEntriesActivity) mContext).getWormHoleView().getConfirmButton().setVisibility(View.GONE);
                // Same handling as no-data, but with the no-network view.
                show(CommonViewContexts.NO_NET).handler(new AlibabaNoView.OnNoViewCallBack() {
                    public void tryAgainHandler() {
                        dismiss();
                        getOrderEntries(orderId);
                    }
                });
            }

            @Override
            public void onUIDataArrive(Object tag, GetOrderEntriesResponseData data) {
                // On success the confirm button is shown again; a null payload falls through to
                // the no-data path, which hides the button again.
                dismiss();
                ((DeliverOrderEntriesActivity) mContext).getWormHoleView().getConfirmButton().setVisibility(View.VISIBLE);
                if (data != null) {
                    refreshView(data);
                } else {
                    onUINoData();
                }

            }
        });
    }

    @Override
    public void onSelectStateChangedListener(OrderEntryItemModel orderEntryItem, boolean isChoosed) {
        // A selected entry adds its ID and its quantity; a deselected one removes one matching ID
        // and subtracts its quantity, for example selecting quantities 2 and 4 and then dropping
        // the 2 leaves 4.
        if (isChoosed) {
            mSelectedOrderEntryItems.add(orderEntryItem.getId());
            mToSendCount += orderEntryItem.getQuantity();
        } else {
            mSelectedOrderEntryItems.remove(orderEntryItem.getId());
            mToSendCount -= orderEntryItem.getQuantity();
        }
        updateNotSendTitle(mToSendCount);
    }

    /**
     * 是否有选取任何一个商品条目
     *
     * @return true // 至少有选取一个
     */
    public boolean hasSelectedOrderEntryItem() {
        // Reports only IDs gathered through selection callbacks.
        return mSelectedOrderEntryItems.size() != 0;
    }

    public String getToSendOrderEntryIds() {
        StringBuilder builder = new StringBuilder();
        // Joins the IDs with commas in selection order, for example [11, 12] becomes "11,12"; with
        // no selection it returns "".
        for (Long id : mSelectedOrderEntryItems) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(id);
        }
        return builder.toString();
    }
}
