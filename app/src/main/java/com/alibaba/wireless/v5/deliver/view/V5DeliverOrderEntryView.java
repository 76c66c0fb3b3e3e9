/*
 * Draws a product-grouped map of order entries into one LinearLayout. init stores the map,
 * listener and select-all flag, then rebuilds the container from scratch. For each non-empty group
 * it adds a header built from the group's first entry and then one row per entry. The rows come
 * from a DeliverOrderEntryItemAdapter that is given the product type, select-all mode and
 * listener. setProductType must be called before init for the rows to pick it up.
 */
package com.alibaba.wireless.v5.deliver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.deliver.listener.OnSelectStateChangedListener;
import com.alibaba.wireless.v5.deliver.mtop.model.OrderEntryItemModel;
import com.alibaba.wireless.widget.view.commonview.CommonViewStub;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V5DeliverOrderEntryView extends CommonViewStub {

    public static final int PRODUCT_TYPE_NOT_SEND = 1;
    public static final int PRODUCT_TYPE_SENDED = 2;

    /**
     * Extra key that V5DeliverOrderEntriesMainView puts on its select-all broadcast.
     */
    public static final String SELECT_ALL = "select_all";
    /**
     * 处理类型（未发货或已发货）
     */
    private int mProductType = PRODUCT_TYPE_NOT_SEND;

    //订单条目存放Map，按商品分组
    private HashMap<String, List<OrderEntryItemModel>> mOrderEntriesMap;
    /**
     * 选状态改变监听器
     */
    private OnSelectStateChangedListener mOnSelectStateChangedListener;
    /**
     * 是否是全选模式
     */
    private boolean mSelectAllMode;

    public V5DeliverOrderEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int onCreateView() {
        return R.layout.v5_deliver_order_entry_item_view;
    }

    private void initView() {
        LinearLayout container = (LinearLayout) findViewByID(R.id.deliver_order_entry_item_container);
        // Clearing first keeps a repeated init from adding the groups twice.
        container.removeAllViews();

        // A null map leaves the container empty.
        if (mOrderEntriesMap == null) {
            return;
        }
        //loop to group
        for (Map.Entry<String, List<OrderEntryItemModel>> item : mOrderEntriesMap.entrySet()) {
            // Groups that are null or empty get no header. Group order follows HashMap iteration,
            // which has no fixed order.
            if (item.getValue() != null && item.getValue().size() > 0) {
                //1.add product info view
                addProductInfoView(container, item.getValue().get(0));
                //2.add data
                addOrderEntryItemView(container, item.getValue());
            }
        }
    }

    private void addProductInfoView(LinearLayout container, OrderEntryItemModel orderEntryItem) {
        // Inflated with no parent and then added to the container.
        View productInfoView = LayoutInflater.from(mContext).inflate(R.layout.v5_deliver_order_entry_item_product, null);
        ImageView iv_product_icon = (ImageView) productInfoView.findViewById(R.id.iv_deliver_order_entry_item_product_icon);
        TextView tv_product_name = (TextView) productInfoView.findViewById(R.id.tv_deliver_order_entry_item_product_name);

        String picUrl = orderEntryItem.getProductImg();
        ImageService imageService = ServiceManager.get(ImageService.class);
        // The image is requested at 60dp square.
        imageService.bindImage(iv_product_icon, picUrl, DisplayUtil.dipToPixel(60), DisplayUtil.dipToPixel(60));
        tv_product_name.setText(orderEntryItem.getProductName());

        container.addView(productInfoView);
    }

    private void addOrderEntryItemView(LinearLayout container, List<OrderEntryItemModel> dataList) {
        // A new adapter is made for each group, so the listener and select-all mode are those
        // stored by the latest init.
        DeliverOrderEntryItemAdapter adapter = new DeliverOrderEntryItemAdapter(mContext, mProductType, mSelectAllMode);
        adapter.setList(dataList);
        adapter.setOnSelectStateChangedListener(mOnSelectStateChangedListener);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row comes from getView with no convertView and is added directly, so every row
            // of the group is inflated at once with no recycling.
            container.addView(adapter.getView(i, null, container));
        }
    }

    /**
     * 设置处理状态
     */
    public void setProductType(int type) {
        mProductType = type;
    }

    public void init(HashMap<String, List<OrderEntryItemModel>> data, OnSelectStateChangedListener listener, boolean selectAll) {
        // A null listener, as passed for sent goods, is handed to each adapter as is.
        mOrderEntriesMap = data;
        mOnSelectStateChangedListener = listener;
        mSelectAllMode = selectAll;
        initView();
    }
}
