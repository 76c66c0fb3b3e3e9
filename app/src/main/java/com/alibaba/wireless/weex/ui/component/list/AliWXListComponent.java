/*
 * Weex list component that adds grid and staggered-grid layouts, column and spacing props, item
 * clicks and paging events on top of WXListComponentEx. Each WXComponentProp setter either acts on
 * the current layout manager at once or stores its value in mColumn or mSpace, and setLayoutType
 * applies stored values after it swaps the manager. Binding a row wires a click listener that
 * fires "itemclick" and may fire "nextpage" near the end of the list. Rows whose scope attribute
 * is header or footer take the full width: through a SpanSizeLookup in a grid, and through
 * full-span layout params on attach in a staggered grid.
 */
package com.alibaba.wireless.weex.ui.component.list;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.alibaba.wireless.weex.ui.view.GridSpacingItemDecoration;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.ComponentCreator;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.listview.WXRecyclerView;
import com.taobao.weex.ui.view.listview.adapter.ListBaseViewHolder;
import com.taobao.weex.utils.WXUtils;
import com.taobao.weex.utils.WXViewUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class AliWXListComponent extends WXListComponentEx implements RecyclerView.OnChildAttachStateChangeListener, AdapterView.OnItemClickListener {
    private static final String TYPE_HEADER = "header";
    private static final String TYPE_FOOTER = "footer";
    /**
     * -1 means no column count is stored; setColumn stores here only while the layout manager is
     * neither grid nor staggered grid.
     */
    private int mColumn = -1;
    /**
     * Pixel spacing kept for setLayoutType; -1 means none, and only values above zero are applied
     * there.
     */
    private int mSpace = -1;
    /**
     * Item count seen at the last paging check; a value larger than the current count means the
     * list shrank, which resets mNextPage.
     */
    private int mMaxItemCount = 0;

    /**
     * Keyed by item count and set to true once "nextpage" has fired for that count, so each count
     * fires at most once until a shrink clears the map.
     */
    private SparseArray<Boolean> mNextPage = new SparseArray<>();

    public AliWXListComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean lazy) {
        super(instance, dom, parent, lazy);
        ((AliWXSDKInstance)mInstance).addCrossContainer(this);
    }

    public AliWXListComponent(WXSDKInstance instance, WXVContainer parent, boolean lazy, BasicComponentData data) {
        super(instance, parent, lazy, data);
        ((AliWXSDKInstance)mInstance).addCrossContainer(this);
    }

    /** Makes the list components of the list tag names (list, vlist, recycler, waterfall). */
    public static class Creator implements ComponentCreator {
        @Override
        public WXComponent createInstance(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) throws IllegalAccessException, InvocationTargetException, InstantiationException {
            // Always builds a non-lazy component.
            return new AliWXListComponent(instance, parent, false, basicComponentData);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Lets checkStaggeredSpan mark header and footer views full span as they attach.
        getRecyclerView().addOnChildAttachStateChangeListener(this);
    }

    @Override
    public ListBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final ListBaseViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        if(holder.getView() != null){
            // Each bind sets a new listener that replaces the old one, so a click reports the
            // position from the latest bind.
            holder.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adapter position 3, for example, is sent as item position 2.
                    if (position >= 1) {//ignore header
                        onItemClick(null, v, position - 1, holder.getItemId());
                    }
                }
            });
        }
        // The paging check runs on every bind with the bound adapter position.
        requestNextPage(position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @WXComponentProp(name = "spacing")
    public void setSpacing(String space) {
        if (!TextUtils.isEmpty(space)) {
            int spaceInt = WXUtils.getInt(space);
            // The prop is read in dp and converted to pixels before use.
            spaceInt = WXViewUtils.dip2px(spaceInt);
            if (getRecyclerView().getLayoutManager() instanceof GridLayoutManager) {
                // With a grid manager already in place, the decoration is added at once with two
                // columns whatever the column prop is, and the value is not stored.
                getRecyclerView().addItemDecoration(new GridSpacingItemDecoration(2, spaceInt, true));
            } else if (getRecyclerView().getLayoutManager() instanceof StaggeredGridLayoutManager) {
                getRecyclerView().addItemDecoration(new GridSpacingItemDecoration(2, spaceInt, true));
            } else {
                // Stored for setLayoutType, which applies it only when switching to grid or
                // staggered grid.
                mSpace = spaceInt;
            }
        }
    }

    @WXComponentProp(name = "column")
    public void setColumn(String column) {
        if (!TextUtils.isEmpty(column)) {
            int columnInt = WXUtils.getInt(column);
            if (getRecyclerView().getLayoutManager() instanceof GridLayoutManager) {
                ((GridLayoutManager) getRecyclerView().getLayoutManager()).setSpanCount(columnInt);
            } else if (getRecyclerView().getLayoutManager() instanceof StaggeredGridLayoutManager) {
                ((StaggeredGridLayoutManager) getRecyclerView().getLayoutManager()).setSpanCount(columnInt);
            } else {
                // Stored for setLayoutType, which sets the span count from it only when it is
                // above 2.
                mColumn = columnInt;
            }
        }
    }

    @WXComponentProp(name = "layoutType")
    public void setLayoutType(String type) {
        if (!TextUtils.isEmpty(type)) {
            // initView(context, layout type: 1 list / 2 grid / 3 staggered grid, vertical orientation)
            if (type.equals("list")) {
                getRecyclerView().initView(mContext, 1, 1);
            } else if (type.equals("grid")) {
                getRecyclerView().initView(mContext, 2, 1);
                // Prop order matters: column and spacing set while the list layout was active
                // reach the new manager only here. Example: column "3" and spacing "10" before
                // layoutType "grid" give span count 3 and a 3-column decoration with the pixel
                // value of 10 dp.
                if (mColumn > 2) {
                    ((GridLayoutManager) getRecyclerView().getLayoutManager()).setSpanCount(mColumn);
                }
                if (mSpace > 0) {
                    getRecyclerView().addItemDecoration(new GridSpacingItemDecoration(mColumn > 2 ? mColumn : 2, mSpace, true));
                }
            } else if (type.equals("staggeredgrid")) {
                getRecyclerView().initView(mContext, 3, 1);
                if (mColumn > 2) {
                    ((StaggeredGridLayoutManager) getRecyclerView().getLayoutManager()).setSpanCount(mColumn);
                }
                if (mSpace > 0) {
                    getRecyclerView().addItemDecoration(new GridSpacingItemDecoration(mColumn > 2 ? mColumn : 2, mSpace, true));
                }
            }
        }
        // Runs for any type, even an empty one, so a grid manager that is already in place still
        // gets the header/footer span lookup.
        initSpan();
    }

    private void initSpan() {
        RecyclerView.LayoutManager lm = getRecyclerView().getLayoutManager();
        if (lm != null && lm instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) lm;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {
                    // Header and footer rows span every column; other rows take one column each.
                    return isHeaderOrFooter(position) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    private void checkStaggeredSpan(View v) {
        RecyclerView.LayoutManager lm = getRecyclerView().getLayoutManager();
        if (lm != null && lm instanceof StaggeredGridLayoutManager) {
            // Can be RecyclerView.NO_POSITION (-1) when the view has no adapter position; getType
            // maps that to an empty scope.
            int pos = getRecyclerView().getChildAdapterPosition(v);
            if (isHeaderOrFooter(pos)) {
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                }
            }
        }
    }

    private String getType(int position) {
        if (position < 0) {
            // A negative position gets an empty scope, which matches neither header nor footer.
            return "";
        }
        // The scope attribute of the child's DOM object at that index decides whether the row is a
        // header or footer.
        return mChildren.get(position).getDomObject().attr.getScope();
    }


    @Override
    public void onChildViewAttachedToWindow(View view) {
        checkStaggeredSpan(view);
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {

    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("position", position);
        // The event payload carries only the position.
        WXSDKManager.getInstance().fireEvent(mInstanceId, getRef(), "itemclick", params);
    }

    private boolean isHeaderOrFooter(int position) {
        return TYPE_HEADER.equals(getType(position)) || TYPE_FOOTER.equals(getType(position));
    }

    private void requestNextPage(int offsetY) {
        // Rows below position 15 never trigger paging.
        if (offsetY >= 15) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("position", offsetY);
            // Passes only past the middle of the list and within 30 rows of its end. Example: with
            // 40 items, position 20 fails (40 is not above 40) while 21 passes (42 > 40 and 19 <
            // 30).
            if (offsetY * 2 > getItemCount() && getItemCount() - offsetY < 30) {
                if (mMaxItemCount > getItemCount()) {
                    // The list shrank, for example after a refresh, so all recorded counts are
                    // forgotten and may fire again.
                    mNextPage.clear();
                }
                if (mNextPage.get(getItemCount()) == null || !mNextPage.get(getItemCount())) {
                    // Later binds at the same item count find true and skip the event.
                    WXSDKManager.getInstance().fireEvent(mInstanceId, getRef(), "nextpage", params);
                }
                mMaxItemCount = getItemCount();
                mNextPage.put(getItemCount(), true);
            }
        }
    }

    public WXRecyclerView getRecyclerView() {
        // The inner view of the inherited bounceRecyclerView is the RecyclerView that every prop
        // acts on.
        return bounceRecyclerView.getInnerView();
    }
}
