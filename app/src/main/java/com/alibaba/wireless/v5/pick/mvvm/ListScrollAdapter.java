/*
 * Feeds ListScrollview with rows that are inflated and bound through BindSupport. getItemViewType
 * turns each row's layout into a resource id, and that id doubles as the view type passed to
 * onCreateViewHolder; type 0 means no layout and gives a blank view. Each real row gets its own
 * ViewModel, a BindContext whose xpath nests under the parent's, and an IListAdapter that finds
 * the row's data in the shared list. onBindViewHolder pushes the list item into the row's
 * ViewModel. Clicks post a ListScrollAnimClickEvent on that ViewModel's event bus.
 */
package com.alibaba.wireless.v5.pick.mvvm;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.model.IListAdapter;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.support.BindSupport;
import com.alibaba.wireless.mvvm.support.PositionHolder;
import com.alibaba.wireless.mvvm.support.ViewModel;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.v5.pick.clickevent.ListScrollAnimClickEvent;

import java.util.List;

public class ListScrollAdapter extends ListScrollview.Adapter<ListScrollAdapter.MViewHolder>{
    protected List data;
    protected Object itemLayout;
    /**
     * Cached id of a fixed layout name; 0 means it has not been resolved yet.
     */
    private int iItemLayout;
    private BindContext bindContext;
    private String xPath;

    public void updateData(List data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public ListScrollAdapter(List data, Object itemLayout, BindContext bindContext, String xPath) {
        this.data = data;
        this.itemLayout = itemLayout;
        this.bindContext = bindContext;
        this.xPath = xPath;
    }
 
    @Override
    public MViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int  viewType) {
    	
        final MViewHolder holder;
        if(viewType == 0){// no layout resolved: use an empty placeholder view
        	View view=new View(viewGroup.getContext());
            holder =new MViewHolder(view);
        }else{
        	final ViewModel viewModel = new ViewModel();
            final BindContext rowBindContext = new BindContext(bindContext.viewHost, bindContext.context);
            if (bindContext.currentXpath == null) {
                rowBindContext.currentXpath = xPath;
            } else {
            	// Example: a parent xpath "a" and xPath "items" give the row xpath "a.items".
            	rowBindContext.currentXpath = bindContext.currentXpath + "." + xPath;
            }
            rowBindContext.position = new PositionHolder();
            rowBindContext.parentView = viewGroup;

            View itemView= BindSupport.getInstance().inflateAndBind(rowBindContext, viewType,
                    viewModel, false);

            holder = new MViewHolder(itemView);
            holder.positionHolder = rowBindContext.position;
            final IListAdapter iListAdapter = new IListAdapter() {
                @Override
                public int itemPosition() {
                	// The position comes from indexOf on the item last bound to this row's
                	// ViewModel, so it follows the list set by updateData rather than the position
                	// given at bind time.
                	return data.indexOf(viewModel.getDataModel());
                }

                @Override
                public Object getItemData() {
                    Object itemData = data.get(itemPosition());
                    if (itemData instanceof ViewModelPOJO) {
                        // ViewModelPOJO entries are unwrapped so listeners receive the plain data
                        // object.
                        itemData = ((ViewModelPOJO) itemData).getPojo();
                    }
                    return itemData;
                }

                @Override
                public Object getData() {
                    return data;
                }

            };

            holder.positionHolder.set(iListAdapter);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewModel.getEventBus().post(new ListScrollAnimClickEvent(view,viewGroup, iListAdapter, rowBindContext.currentXpath,iListAdapter.getItemData()));
                }
            });
            // Only holders with a real layout get a view model. onBindViewHolder leaves a type-0
            // holder unbound.
            holder.iViewModel = viewModel;
        	
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(MViewHolder holder, final int position) {
        if (holder.iViewModel == null) {
            return;
        }
        holder.iViewModel.updateData(data.get(position));
    }

    /**
     * Resolves a layout id per position. A name without "$" is a fixed layout, resolved once and
     * then cached for every row. A name with "$" is looked up as an observable field on that row's
     * item, and the field's value may be an Integer id or a layout name. A non-String itemLayout,
     * a missing or null field, or an empty name all give 0.
     */
    public int getItemViewType(int position) {
        int viewType = 0;
        if (itemLayout instanceof String) {
            if (iItemLayout != 0) {
                viewType = iItemLayout;
            } else {
                String lay = (String) itemLayout;
                if (lay.indexOf("$") == -1) {

                    iItemLayout = AttributeUtil.getLayoutId(lay, bindContext.context);
                    viewType = iItemLayout;
                } else {
                    Object dataItem = data.get(position);
                    IObserableField iObserableField;
                    if (!(dataItem instanceof ViewModelPOJO)) {
                        // Plain items are wrapped by POJOBuilder so their fields can be looked up
                        // by the same key.
                        iObserableField = POJOBuilder.build(dataItem).getObFields().get(lay);
                    } else {
                        iObserableField = ((ViewModelPOJO) dataItem).getObFields().get(lay);
                    }

                    if (iObserableField != null && iObserableField.get() != null) {
                        if (iObserableField.get() instanceof Integer) {
                            viewType = ((Integer) iObserableField.get()).intValue();
                        } else {
                            String layoutResource = (String) iObserableField.get();
                            if (!TextUtils.isEmpty(layoutResource)) {
                                viewType = AttributeUtil.getLayoutId(layoutResource, bindContext.context);
                            }
                        }
                    }
                }
            }
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return data == null ? 0 : data.size();
    }

    class MViewHolder extends ListScrollview.ViewHolder{

        public MViewHolder(View itemView) {
            super(itemView);
        }
        public ViewModel iViewModel;
        public PositionHolder positionHolder;
    }
}
