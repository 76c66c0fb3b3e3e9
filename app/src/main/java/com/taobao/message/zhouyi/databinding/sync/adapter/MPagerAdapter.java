/*
 * Builds ViewPager pages from a bound item layout, one fresh view model per page. instantiateItem
 * creates a row BindContext and a ViewModel, inflates through BindSupport using the layout id from
 * getItemViewType, wires click and long-click to post ListItemClickEvent, then loads the item at
 * that position into the view model. Pages are not reused: getItemPosition always returns
 * POSITION_NONE, so after updateData every page is torn down and rebuilt. The layout id is either
 * a fixed name, resolved once and cached, or a "$" key looked up in each item's observable fields.
 */
package com.taobao.message.zhouyi.databinding.sync.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.zhouyi.databinding.IObserableField;
import com.taobao.message.zhouyi.databinding.event.ListItemClickEvent;
import com.taobao.message.zhouyi.databinding.model.IListAdapter;
import com.taobao.message.zhouyi.databinding.support.BindContext;
import com.taobao.message.zhouyi.databinding.support.BindSupport;
import com.taobao.message.zhouyi.databinding.support.PositionHolder;
import com.taobao.message.zhouyi.databinding.support.ViewModel;
import com.taobao.message.zhouyi.databinding.support.ViewModelPOJO;
import com.taobao.message.zhouyi.databinding.sync.AttributeUtil;
import com.taobao.message.zhouyi.databinding.util.POJOBuilder;

import java.util.List;

public class MPagerAdapter extends PagerAdapter {
    /**
     * Holds a String layout name or field key; any other value makes every page use layout id 0.
     */
    protected Object itemLayout;
    protected List data;

    private BindContext bindContext;
    private String xPath;
    /**
     * Caches the resolved id of a fixed layout name. Zero means not resolved yet, so a name that
     * resolves to 0 is looked up again each time.
     */
    private int iItemLayout;

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
    }

    /**
     * Swaps the list reference and notifies. Because of POSITION_NONE, every current page is
     * rebuilt from the new list.
     */
    public void updateData(List data){
        this.data = data;
        notifyDataSetChanged();
    }

    public MPagerAdapter(List data, Object itemLayout, BindContext bindContext, String xPath){
        this.data = data;
        this.itemLayout = itemLayout;
        this.bindContext = bindContext;
        this.xPath = xPath;
    }

    @Override
    public Object instantiateItem(final ViewGroup viewGroup, final int position) {
        final ViewModel viewModel = new ViewModel();
        final BindContext rowBindContext = new BindContext(bindContext.viewHost, bindContext.context);
        // The row path nests under the parent's path. For example, parent "a" with xPath "b" gives
        // "a.b"; with no parent path it is just "b".
        if(bindContext.currentXpath == null){
            rowBindContext.currentXpath = xPath;
        }else {
            rowBindContext.currentXpath = bindContext.currentXpath + "." + xPath;
        }
        rowBindContext.position = new PositionHolder();
        rowBindContext.parentView = viewGroup;

        // The view type doubles as the layout id handed to the binder.
        View itemView = BindSupport.instance().bind(rowBindContext, getItemViewType(position), viewModel, false);
        final MViewHolder viewHolder = new MViewHolder(itemView);
        viewHolder.positionHolder = rowBindContext.position;
        // Reads the item from the page's view model at call time, so it reflects the latest data
        // loaded.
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
                // The position is found by an equality search at call time and is -1 if the model
                // is not in the list.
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
                // Returning true consumes the long press, so no click event follows it.
                return true;
            }
        });
        viewHolder.viewModel = viewModel;
        // Data is loaded only after the listeners and holder are set up.
        viewHolder.viewModel.updateData(data.get(position));
        // addView throws if the view already has a parent. Removing it from this container first
        // avoids that when it is already attached here.
        viewGroup.removeView(itemView);
        viewGroup.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * Works out the layout id for a position in three cases: a non-String itemLayout gives 0, a
     * name without "$" gives its cached resource id, and a "$" key is read from the item's field.
     */
    public int getItemViewType(int position) {
        if (!(itemLayout instanceof String)) {
            return 0;
        } else if (iItemLayout != 0){
            return iItemLayout;
        } else {
            String itemLayout = (String) this.itemLayout;
            if (itemLayout.indexOf("$") == -1) {
                iItemLayout = AttributeUtil.getLayoutId(itemLayout, bindContext.context);
                return iItemLayout;
            }
            // Plain items are wrapped by POJOBuilder so their fields can be read the same way as a
            // ViewModelPOJO.
            Object itemData = data.get(position);
            IObserableField iObField;
            if (!(itemData instanceof ViewModelPOJO)) {
                iObField = POJOBuilder.build(itemData).getObFields().get(itemLayout);
            } else {
                iObField = ((ViewModelPOJO) itemData).getObFields().get(itemLayout);
            }

            if (iObField == null || iObField.get() == null) {
                return 0;
            } else {
                // An Integer field is used directly as the layout id; any other value is cast to a
                // String layout name.
                if (iObField.get() instanceof Integer) {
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
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Each page's key object is its own view.
        return view == o;
    }

    /**
     * Holds a page's view model and position holder alongside its view.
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
