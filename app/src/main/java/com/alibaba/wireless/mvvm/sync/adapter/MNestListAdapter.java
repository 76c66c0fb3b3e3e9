/*
 * Shows a list of data items as rows of a NestListView, inflating each row from a layout and
 * binding it through its own ViewModel. getItemViewType turns the item template into a layout id:
 * a fixed layout name is resolved once and cached, and a name containing "$" is read per item from
 * that item's observable field. onCreateViewHolder inflates and binds that layout with a child
 * BindContext whose xpath extends the parent's, and onBindViewHolder pushes the item at the
 * position into the holder's ViewModel. Row clicks and long clicks post a ListItemClickEvent on
 * the row ViewModel's event bus.
 */
package com.alibaba.wireless.mvvm.sync.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.model.IListAdapter;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.support.BindSupport;
import com.alibaba.wireless.mvvm.support.PositionHolder;
import com.alibaba.wireless.mvvm.support.ViewModel;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.sync.AttributeUtil;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.mvvm.view.NestListView;

import java.util.List;
import java.util.Map;

/**
 * Adapter for Nested List!
 */
public class MNestListAdapter extends NestListView.Adapter<MNestListAdapter.MViewHolder> {

    /**
     * Items may be ViewModelPOJO wrappers or plain objects; the per-row IListAdapter reads this
     * field directly, so after updateData it sees the new list.
     */
    protected List data;
    /**
     * Only a String template produces layout ids; any other value makes every row view type 0, an
     * empty View.
     */
    protected Object itemLayout;
    private BindContext bindContext;
    private String xPath;
    /**
     * Cached layout id for a template without "$"; 0 means not resolved yet, so a name that
     * resolves to 0 is looked up again each time.
     */
    private int iItemLayout;

    /**
     * notifyDataSetChanged makes every visible row bind again against the new list.
     */
    public void updateData(List data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public MNestListAdapter(List data, Object template, BindContext bindContext, String xPath) {
        this.data = data;
        this.itemLayout = template;
        this.bindContext = bindContext;
        this.xPath = xPath;
    }

    public MViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        // View type 0 means no layout could be found, so the row gets a bare View and no
        // ViewModel, which onBindViewHolder then skips.
        if (viewType == 0) {
            return new MViewHolder(new View(viewGroup.getContext()));
        }
        final ViewModel iViewModel = new ViewModel();
        final BindContext rowBindContext = new BindContext(bindContext.viewHost, bindContext.context);

        // For example, a parent xpath "page.body" with xPath "items" gives "page.body.items"; with
        // no parent xpath the row uses "items".
        if (bindContext.currentXpath == null) {
            rowBindContext.currentXpath = xPath;
        } else {
            rowBindContext.currentXpath = bindContext.currentXpath + "." + xPath;
        }

        // The holder keeps this PositionHolder so the IListAdapter set into it below stays
        // reachable from the row.
        rowBindContext.position = new PositionHolder();
        rowBindContext.parentView = viewGroup;
        View rootView = BindSupport.getInstance().inflateAndBind(rowBindContext, viewType, iViewModel, false);
        MViewHolder mViewHolder = new MViewHolder(rootView);
        mViewHolder.positionHolder = rowBindContext.position;
        final IListAdapter iListAdapter = new IListAdapter() {
            public Object getData() {
                return data;
            }

            // ViewModelPOJO items are unwrapped so callers get the original object, not the
            // wrapper.
            public Object getItemData() {
                Object object = data.get(itemPosition());
                if (object instanceof ViewModelPOJO) {
                    return ((ViewModelPOJO) object).getPojo();
                } else {
                    return object;
                }
            }

            // The position is found by equality search for the model the row is bound to, not from
            // the recycled holder's slot; with equal duplicates the first index wins.
            public int itemPosition() {
                return data.indexOf(iViewModel.getDataModel());
            }
        };

        mViewHolder.positionHolder.set(iListAdapter);
        rootView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The click and long-click events differ only in the boolean argument.
                ListItemClickEvent itemClickEvent = new ListItemClickEvent(viewGroup, iListAdapter, rowBindContext.currentXpath, false);
                itemClickEvent.setItemView(v);
                iViewModel.getEventBus().post(itemClickEvent);
            }
        });
        rootView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                ListItemClickEvent itemClickEvent = new ListItemClickEvent(viewGroup, iListAdapter, rowBindContext.currentXpath, true);
                itemClickEvent.setItemView(v);
                iViewModel.getEventBus().post(itemClickEvent);
                // Returning true consumes the long press, so the click listener does not also fire
                // for it.
                return true;
            }
        });
        mViewHolder.iViewModel = iViewModel;
        return mViewHolder;
    }

    public void onBindViewHolder(final MViewHolder mViewHolder, int position) {
        ViewModel iViewModel = mViewHolder.iViewModel;
        // Null only for the bare View rows made for view type 0.
        if (iViewModel == null) {
            return;
        }
        iViewModel.updateData(data.get(position));
    }


    @Override
    public int getItemViewType(int position) {
        // For example, "item_goods" resolves once to its layout id, while "$type" reads each
        // item's "$type" field.
        if (!(itemLayout instanceof String)) {
            return 0;
        }
        if (iItemLayout != 0) {
            return iItemLayout;
        }
        String itemLayoutStr = (String) itemLayout;
        if (itemLayoutStr.indexOf("$") == -1) {
            iItemLayout = AttributeUtil.getLayoutId(itemLayoutStr, bindContext.context);
            return iItemLayout;
        }
        Object dataModel = data.get(position);
        Map<String, IObserableField> obFields;

        // Plain objects are flattened again with POJOBuilder on every call to reach their fields
        // by bind key.
        if (!(dataModel instanceof ViewModelPOJO)) {
            obFields = POJOBuilder.build(dataModel).getObFields();
        } else {
            obFields = ((ViewModelPOJO) dataModel).getObFields();
        }

        // The template string is used as the key itself, matching POJOBuilder's "$"-prefixed keys,
        // so "$type" finds a field named type.
        IObserableField typeField = obFields.get(itemLayoutStr);

        if (typeField == null || typeField.get() == null) {
            return 0;
        }

        // An Integer value is used directly as the layout id; any other value must be a String,
        // which is resolved by name.
        if (typeField.get() instanceof Integer) {
            return (Integer)typeField.get();
        }

        String typeName = (String) typeField.get();
        if (TextUtils.isEmpty(typeName)) {
            return 0;
        } else {
            return AttributeUtil.getLayoutId(typeName, bindContext.context);
        }
    }

    /**
     * A null list shows no rows.
     */
    public int getItemCount() {
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    /**
     * Both fields stay null for the bare View rows of view type 0.
     */
    class MViewHolder extends NestListView.ViewHolder {
        public ViewModel iViewModel;
        public PositionHolder positionHolder;

        public MViewHolder(View itemView) {
            super(itemView);
        }
    }

}
