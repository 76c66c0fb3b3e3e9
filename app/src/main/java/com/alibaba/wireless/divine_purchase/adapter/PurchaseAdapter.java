/*
 * Feeds a RecyclerView with purchase company rows, plus an optional component row after them and a
 * placeholder row when the list is empty. getItemViewType picks each row's kind from the model's
 * own type field or from its position. onCreateViewHolder builds a holder for that kind, and
 * onBindViewHolder fills company rows from the shared list. The list passed to the constructor is
 * kept and is cleared and refilled in place. The constructor registers on EventBus, so
 * unregisterEventBus must be called when the adapter is discarded.
 */
package com.alibaba.wireless.divine_purchase.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.divine_purchase.common.manager.PurchaseDataManager;
import com.alibaba.wireless.divine_purchase.event.PEditStateEvent;
import com.alibaba.wireless.divine_purchase.holder.PurchaseDividerViewHolder;
import com.alibaba.wireless.divine_purchase.holder.PurchaseNormalViewHolder;
import com.alibaba.wireless.divine_purchase.holder.PurchaseOutViewHolder;
import com.alibaba.wireless.divine_purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.guess.tab.RecommendTabComponent;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.ListUtil;
import com.alibaba.wireless.widget.view.AlibabaNoDataView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import purchase.cart.NoViewRetryHandler;

import java.util.List;

public final class PurchaseAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Held by reference: clear and setData also change the list the caller passed in.
     */
    public final List<PCompanyModel> dataList;
    public final View emptyView;
    public final LayoutInflater inflater;
    public final RecommendTabComponent headerComponent;
    /**
     * Tab position this adapter belongs to; onEvent ignores events carrying any other position.
     */
    public final int position;

    public PurchaseAdapter(FragmentActivity fragmentActivity, int position, List dataList, RecommendTabComponent headComponent) {
        this.context = fragmentActivity;
        this.position = position;
        // Inflates with the application context rather than the activity passed in.
        this.inflater = LayoutInflater.from(AppUtil.getApplication());
        this.dataList = dataList;
        this.headerComponent = headComponent;
        //创建空白View
        AlibabaNoDataView noDataView = new AlibabaNoDataView(fragmentActivity);
        // A freshly created view may have no layout params yet, so a full-size fallback is made
        // and then narrowed to a full-width, 250dp tall, centred block.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) noDataView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
        layoutParams.height = DensityUtil2.dipToPixel(250.0F);
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        noDataView.setVisibility(View.VISIBLE);
        noDataView.setLayoutParams(layoutParams);
        noDataView.setBtnText("\u53bb\u9996\u9875\u901b\u901b");
        noDataView.handler(new Object[]{"\u8fdb\u8d27\u5355\u7a7a\u7a7a\u5982\u4e5f", new NoViewRetryHandler()});
        this.emptyView = noDataView;
        // EventBus keeps this adapter as a subscriber until unregisterEventBus runs, so each
        // constructed adapter needs a matching unregister.
        EventBus.getDefault().register(this);
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    public void clear() {
        // A null list is left alone; otherwise the emptied list makes getItemCount fall back to
        // the placeholder and component rows.
        if (dataList != null) {
            dataList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int i) {
        // Company rows take their view type straight from the model, so it must be 0, 1 or 2 to
        // match a case in onCreateViewHolder.
        if (!isEmpty() && i < dataList.size() && dataList.get(i) != null) {
            return dataList.get(i).type;
        }
        // Past the company rows, index 0 can only occur when the list is empty, so the placeholder
        // takes the first row.
        if (i == 0 && emptyView != null) {
            // 空白
            return 4;

        }
        if (headerComponent != null) {
            //组件
            return 3;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // Mirrors getItemViewType: n company rows, or one placeholder row when n is 0, plus one
        // component row if a component exists. Three companies with a component give 4 rows, the
        // component at index 3; an empty list with a component gives 2, placeholder at 0 and
        // component at 1.
        int count = dataList != null ? dataList.size() : 0;
        if (count == 0 && emptyView != null) {
            //空白View占一行
            count = count + 1;
        }
        if (headerComponent != null) {
            //组件占一行
            count = count + 1;
        }
        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        PurchaseViewHolder purchaseViewHolder = null;
        switch (type) {
            case 0://有货
                View v = inflater.inflate(R.layout.purchase_company_item_new, viewGroup, false);
                purchaseViewHolder = new PurchaseNormalViewHolder(v);
                break;
            case 1://无货
                View v1 = inflater.inflate(R.layout.purchase_company_item, viewGroup, false);
                purchaseViewHolder = new PurchaseOutViewHolder(v1);
                break;
            case 2://分割线
                View divider = inflater.inflate(R.layout.purchase_divider, viewGroup, false);
                purchaseViewHolder = new PurchaseDividerViewHolder(divider);
                break;
            case 3:
                //组件
                View mTabRocView = headerComponent.getView();
                // getItemViewType returns 3 only when headerComponent is non-null, so its view is
                // available here.
                purchaseViewHolder = new PurchaseViewHolder(mTabRocView) {
                    @Override
                    public void initViews(View view) {

                    }
                };
                break;
            case 4:
                //空白
                purchaseViewHolder = new PurchaseViewHolder(emptyView) {
                    @Override
                    public void initViews(View view) {
                    }
                };
                break;
        }
        return purchaseViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PurchaseViewHolder itemHolder = (PurchaseViewHolder) viewHolder;
        // Placeholder and component rows are handled before any list access, since their positions
        // do not index into dataList.
        if (getItemViewType(position) == 4) {
            //空白
            return;
        } else if (getItemViewType(position) == 3) {
            //组件
            headerComponent.bindData(headerComponent.mRocComponent.getData());
            headerComponent.flushView();
            return;
        } else if (isEmpty()) {
            //为空
            return;
        } else if (position >= dataList.size()) {
            return;
        }
        // By here the position is a company row within dataList.
        PCompanyModel companyModel = dataList.get(position);
        // Each case casts to the holder class created for the same type in onCreateViewHolder, and
        // the model is stored as the row view's tag so it can be read back from the view.
        switch (getItemViewType(position)) {
            case 0:
                //有货样式
                ((PurchaseNormalViewHolder) itemHolder).bind(context, companyModel);
                ((PurchaseNormalViewHolder) itemHolder).refreshView();
                itemHolder.itemView.setTag(companyModel);
                break;
            case 1:
                //无货样式
                ((PurchaseOutViewHolder) itemHolder).bind(context, companyModel);
                ((PurchaseOutViewHolder) itemHolder).refreshView();
                itemHolder.itemView.setTag(companyModel);
                break;
            case 2:
                //分割样式
                ((PurchaseDividerViewHolder) itemHolder).setPosition(companyModel.tabSource);
                itemHolder.itemView.setTag(companyModel);
                break;
        }
    }

    /**
     * An empty or null input clears the list and redraws, so the view shows no stale rows.
     */
    public void setData(List<PCompanyModel> tempList) {
        // Clears first so the new contents replace, rather than append to, the old rows.
        dataList.clear();
        if (tempList == null || tempList.size() == 0) {
            notifyDataSetChanged();
            return;
        }
        dataList.addAll(tempList);
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return ListUtil.isEmpty(dataList);
    }


    /**
     * Delivered on the main thread, so notifyDataSetChanged can be called directly.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PEditStateEvent event) {
        // Only the adapter whose position matches reacts; leaving edit mode also resets all edit
        // state through PurchaseDataManager before the redraw.
        if (event.getPosition() == position) {
            if (!event.getEditState() && dataList != null) {
                PurchaseDataManager.getInstance().setAllEditState(false);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * initViews runs inside this constructor, before subclass field initializers, so
     * implementations must not rely on their own fields being set.
     */
    public abstract static class PurchaseViewHolder extends RecyclerView.ViewHolder {
        public PurchaseViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        public abstract void initViews(View view);
    }
}
