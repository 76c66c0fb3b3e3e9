/*
 * Binds list items into RecyclerView rows, where each row has its own ViewModel and child
 * BindContext. getItemViewType turns the configured layout into a resource id, and that id is the
 * view type onCreateViewHolder receives and passes to BindSupport to inflate the row. The holder
 * also wires click and long-click events. onBindViewHolder loads the item at the position into the
 * holder's view model. When enabled, it also posts a RecyclerViewExposedActionEvent for that
 * position on the parent's bus. View type 0 produces an empty placeholder row.
 */
package com.taobao.message.zhouyi.databinding.sync.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.zhouyi.databinding.IObserableField;
import com.taobao.message.zhouyi.databinding.event.ListItemClickEvent;
import com.taobao.message.zhouyi.databinding.event.RecyclerViewExposedActionEvent;
import com.taobao.message.zhouyi.databinding.model.IListAdapter;
import com.taobao.message.zhouyi.databinding.support.BindContext;
import com.taobao.message.zhouyi.databinding.support.BindSupport;
import com.taobao.message.zhouyi.databinding.support.PositionHolder;
import com.taobao.message.zhouyi.databinding.support.ViewModel;
import com.taobao.message.zhouyi.databinding.support.ViewModelPOJO;
import com.taobao.message.zhouyi.databinding.sync.AttributeUtil;
import com.taobao.message.zhouyi.databinding.util.POJOBuilder;

import java.util.List;

public class MRecyclerAdapter extends RecyclerView.Adapter<MRecyclerAdapter.MViewHolder> {

    /**
     * Holds a String layout name or field key; any other value makes every row view type 0.
     */
    protected Object itemLayout;
    protected List data;

    private BindContext bindContext;
    private String xPath;
    /**
     * Caches the resolved id of a fixed layout name. Zero means not resolved yet.
     */
    private int iItemLayout;
    /**
     * When true, every bind, including rebinds while scrolling, posts the bound position on the
     * parent view model's bus.
     */
    private boolean exposedBindPosition;

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    public void updateData(List data){
        this.data = data;
        // Replaces the list reference and redraws all rows.
        notifyDataSetChanged();
    }

    public MRecyclerAdapter(List data, Object itemLayout, BindContext bindContext, String xPath){
        this.data = data;
        this.itemLayout = itemLayout;
        this.bindContext = bindContext;
        this.xPath = xPath;
    }

    public void setExposedBindPosition(boolean exposedBindPosition) {
        this.exposedBindPosition = exposedBindPosition;
    }

    @NonNull
    @Override
    public MViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, int id) {
        // Type 0 means no layout resolved. The row is a bare View with no view model, position
        // holder or click handling.
        if (id == 0) {
            return new MViewHolder(new View(viewGroup.getContext()));
        } else {
            final ViewModel viewModel = new ViewModel();

            final BindContext rowBindContext = new BindContext(bindContext.viewHost, bindContext.context);
            // The row path nests under the parent's path, for example "a" plus "b" gives "a.b".
            if(bindContext.currentXpath == null){
                rowBindContext.currentXpath = xPath;
            }else {
                rowBindContext.currentXpath = bindContext.currentXpath + "." + xPath;
            }
            rowBindContext.position = new PositionHolder();
            rowBindContext.parentView = viewGroup;

            // The view type is used directly as the layout id to inflate.
            View itemView = BindSupport.instance().bind(rowBindContext, id, viewModel, false);
            final MViewHolder viewHolder = new MViewHolder(itemView);
            viewHolder.positionHolder = rowBindContext.position;
            // The adapter reads through the holder's view model, so after a holder is reused it
            // reports the item it currently shows.
            final IListAdapter iListAdapter = new IListAdapter() {
                @Override
                public Object getData() {
                    return data;
                }

                @Override
                public Object getItemData() {
                    if (viewModel.getDataModel() instanceof ViewModelPOJO) {
                        return ((ViewModelPOJO) viewModel.getDataModel()).getPojo();
                    } else {
                        return viewModel.getDataModel();
                    }
                }

                @Override
                public int itemPosition() {
                    // The position comes from an equality search over the current list at call
                    // time and is -1 if the item is absent.
                    return data.indexOf(viewModel.getDataModel());
                }
            };
            viewHolder.positionHolder.set(iListAdapter);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ListItemClickEvent event = new ListItemClickEvent(viewGroup, iListAdapter, rowBindContext.currentXpath, false);
                    event.setItemView(v);
                    viewModel.getEventBus().post(event);
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ListItemClickEvent event = new ListItemClickEvent(viewGroup, iListAdapter, rowBindContext.currentXpath, true);
                    event.setItemView(v);
                    viewModel.getEventBus().post(event);
                    // Consuming the long press keeps a click event from following it.
                    return true;
                }
            });
            viewHolder.viewModel = viewModel;
            // Data is not loaded here; onBindViewHolder fills the view model for each position.
            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MViewHolder mViewHolder, int i) {
        // placeholder holders for view type 0 carry no view model
        if (mViewHolder.viewModel != null) {
            // Rebinding a reused holder replaces the previous item in its view model.
            mViewHolder.viewModel.updateData(data.get(i));
        }
        if (exposedBindPosition) {
            // This uses the parent context's view model, not the row's, so it requires the
            // adapter's bindContext to carry one.
            bindContext.iViewModel.getEventBus().post(new RecyclerViewExposedActionEvent(i));
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (!(itemLayout instanceof String)) {
            return 0;
        } else if (iItemLayout != 0){
            return iItemLayout;
        } else {
            String itemLayout = (String) this.itemLayout;
            if (itemLayout.indexOf("$") == -1) {
                // A name without "$" is resolved once, and the same id is used for all rows.
                iItemLayout = AttributeUtil.getLayoutId(itemLayout, bindContext.context);
                return iItemLayout;
            }
            Object itemData = data.get(position);
            IObserableField iObField;
            if (!(itemData instanceof ViewModelPOJO)) {
                // Plain items are wrapped by POJOBuilder so their fields can be read by key.
                iObField = POJOBuilder.build(itemData).getObFields().get(itemLayout);
            } else {
                iObField = ((ViewModelPOJO) itemData).getObFields().get(itemLayout);
            }

            if (iObField == null || iObField.get() == null) {
                return 0;
            } else {
                if (iObField.get() instanceof Integer) {
                    // An Integer field is taken as the layout id; any other value is cast to a
                    // String layout name.
                    return (int) iObField.get();
                }
                String viewType = (String) iObField.get();
                if (TextUtils.isEmpty(viewType)) {
                    return 0;
                } else {
                    return AttributeUtil.getLayoutId(viewType, bindContext.context);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return data == null ? 0 : data.size();
    }

    /**
     * Ties a row's view to its view model and position holder; placeholder rows leave both null.
     */
    public class MViewHolder extends RecyclerView.ViewHolder {
        public ViewModel viewModel;
        public PositionHolder positionHolder;

        static {
            Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
        }

        public MViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
