/*
 * Extends RecyclerViewSync for TRecyclerView, whose data adapter may sit inside a
 * HeaderViewAdapter. onCreateView runs the base setup, then inflates and binds optional header and
 * footer layouts and passes the view model's event bus to a drag-to-refresh feature. The itemData
 * and itemDecoration syncs either turn list-change events into adapter notifications, with
 * positions shifted past the headers, or replace the data or the decoration. When the adapter is
 * wrapped, data and bind-event settings go to the wrapped MRecyclerAdapter, not to the wrapper.
 */
package com.taobao.uikit.sync;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.IObserableListField;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.ISyncToView;
import com.alibaba.wireless.mvvm.support.BindSupport;
import com.alibaba.wireless.mvvm.sync.RecyclerViewSync;
import com.alibaba.wireless.mvvm.sync.SyncValueHelper;
import com.alibaba.wireless.mvvm.sync.adapter.MRecyclerAdapter;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import com.alibaba.wireless.mvvm.event.AttributeEvent;

import com.alibaba.wireless.mvvm.support.BindContext;

public class TRecyclerViewSync extends RecyclerViewSync {

    /**
     * Holds, for each view, the decoration last added by the itemDecoration sync so the next sync
     * can remove it; weak keys let an entry go once its RecyclerView is no longer referenced
     * elsewhere.
     */
    private final Map<RecyclerView, RecyclerView.ItemDecoration> boundDecorations = new WeakHashMap<>();

    @Override
    public void buildSyncs() {
        super.buildSyncs();
        bind("itemData", new ISyncToView() {
            @Override
            public void syncToView(View wrapper, String itemDataString, IViewModel viewModel, Object observable) {
                TRecyclerView recyclerView = (TRecyclerView) wrapper;
                RecyclerView.Adapter adapter = recyclerView.getAdapter();

                // A list-field event carries a start position and count, so it becomes targeted
                // notify calls and the full data replacement below is skipped.
                if (observable instanceof IObserableListField) {
                    handleItemInsertAndRemove((IObserableListField) observable, recyclerView);
                    return;
                }

                Object itemData;
                // The value is looked up as an observable field; a missing field gives an empty
                // list, otherwise the field's current value is used as is.
                IObserableField itemDataField = viewModel.getValue(itemDataString);
                if (itemDataField == null) {
                    itemData = Collections.emptyList();
                } else {
                    itemData = itemDataField.get();
                }

                // Two adapter shapes are handled: a bare MRecyclerAdapter, or a header wrapper
                // around one; any other adapter is left untouched.
                if (adapter instanceof MRecyclerAdapter) {
                    MRecyclerAdapter mRecyclerAdapter = (MRecyclerAdapter) adapter;
                    mRecyclerAdapter.updateData((List<Object>) itemData);
                } else if (adapter instanceof TRecyclerView.HeaderViewAdapter) {
                    TRecyclerView.HeaderViewAdapter headerViewAdapter = (TRecyclerView.HeaderViewAdapter) adapter;

                    RecyclerView.Adapter wrappedAdapter = headerViewAdapter.getWrappedAdapter();
                    if (wrappedAdapter instanceof MRecyclerAdapter) {
                        MRecyclerAdapter mRecyclerAdapter = (MRecyclerAdapter) wrappedAdapter;
                        mRecyclerAdapter.updateData((List<Object>) itemData);
                    }
                }
            }
        });

        bind("itemDecoration", new ISyncToView() {
            @Override
            public void syncToView(View wrapper, String itemDataString, IViewModel viewModel, Object observable) {
                TRecyclerView recyclerView = (TRecyclerView) wrapper;

                // In this sync too, a list-field event is handled as an item insert or remove, not
                // as a decoration change.
                if (observable instanceof IObserableListField) {
                    IObserableListField f = (IObserableListField) observable;
                    handleItemInsertAndRemove(f, recyclerView);
                } else {
                    IObserableField itemDecorationData = viewModel.getValue(itemDataString);
                    if (itemDecorationData != null) {
                        Object itemDecorationObj = itemDecorationData.get();
                        // A value that is not an ItemDecoration is ignored, leaving any earlier
                        // decoration in place.
                        if (itemDecorationObj != null && itemDecorationObj instanceof RecyclerView.ItemDecoration) {
                            // Each sync replaces the decoration added by the previous sync.
                            RecyclerView.ItemDecoration previous = boundDecorations.get(recyclerView);
                            if (previous != null) {
                                recyclerView.removeItemDecoration(previous);
                            }
                            recyclerView.addItemDecoration((RecyclerView.ItemDecoration) itemDecorationObj);
                            boundDecorations.put(recyclerView, (RecyclerView.ItemDecoration) itemDecorationObj);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void handleExposedBindPosition(RecyclerView recyclerView, String exposedBindPosition) {
        // TextUtils.isEmpty covers both null and "", so either means no setting is applied.
        if (TextUtils.isEmpty(exposedBindPosition)) {
            return;
        }

        RecyclerView.Adapter adapter = recyclerView.getAdapter();

        // Only the exact lowercase strings are acted on; "TRUE" fails both equals checks and
        // changes nothing, even though Boolean.valueOf would accept it.
        if (exposedBindPosition.equals("true") || exposedBindPosition.equals("false")) {
            if (adapter instanceof MRecyclerAdapter) {
                ((MRecyclerAdapter) adapter).setPostBindEvents(Boolean.valueOf(exposedBindPosition));
            } else if (adapter instanceof TRecyclerView.HeaderViewAdapter) {
                TRecyclerView.HeaderViewAdapter headerViewAdapter = (TRecyclerView.HeaderViewAdapter) adapter;
                RecyclerView.Adapter wrappedAdapter = headerViewAdapter.getWrappedAdapter();
                // With a header wrapper, the flag goes to the wrapped MRecyclerAdapter; a wrapper
                // around any other adapter is skipped.
                if (wrappedAdapter instanceof MRecyclerAdapter) {
                    MRecyclerAdapter mRecyclerAdapter = (MRecyclerAdapter) wrappedAdapter;
                    mRecyclerAdapter.setPostBindEvents(Boolean.valueOf(exposedBindPosition));
                }
            }
        }
    }

    @Override
    public void handleItemInsertAndRemove(IObserableListField listField, RecyclerView tRecyclerView) {
        RecyclerView.Adapter adapter = tRecyclerView.getAdapter();

        int startPosition = listField.startPosition();
        int itemCount = listField.itemCount();
        // headerSize stays 0 for a bare adapter, so list positions pass through unchanged.
        int headerSize = 0;
        if (adapter instanceof TRecyclerView.HeaderViewAdapter) {
            TRecyclerView.HeaderViewAdapter headerViewAdapter = (TRecyclerView.HeaderViewAdapter) adapter;
            headerSize = headerViewAdapter.getHeadersCount();
        }

        // positions from the list field do not include header rows
        startPosition += headerSize;

        // Example: with 2 headers, an insert of 4 items at list position 3 becomes
        // notifyItemRangeInserted(5, 4), while a single item at position 3 becomes
        // notifyItemInserted(5).
        switch (listField.changeState()) {
            case INSERT: {
                if (itemCount == 1) {
                    adapter.notifyItemInserted(startPosition);
                } else {
                    adapter.notifyItemRangeInserted(startPosition, itemCount);
                }
            }
            break;
            case REMOVE: {
                if (itemCount == 1) {
                    adapter.notifyItemRemoved(startPosition);
                } else {
                    adapter.notifyItemRangeRemoved(startPosition, itemCount);
                }
            }
            break;
            // CHANGE ignores position and count and refreshes the whole adapter; any other state
            // sends no notification.
            case CHANGE:
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreateView(AttributeEvent viewContext, BindContext bindContext) {
        // The base RecyclerViewSync setup runs before any header or footer is added.
        super.onCreateView(viewContext, bindContext);
        TRecyclerView recyclerView = (TRecyclerView) viewContext.getView();

        String header = viewContext.getValueXPath("header");
        String footer = viewContext.getValueXPath("footer");

        // The header attribute names a layout resource; it is resolved to an id, inflated and
        // bound to the same view model with a new BindContext that shares the outer host, context
        // and extra.
        if (header != null && header instanceof String) {
            String headerstr = header.toString();
            int headerRes = SyncValueHelper.resolveResourceId(bindContext.context, headerstr);
            BindContext headerContext = new BindContext(bindContext.viewHost, bindContext.context);
            headerContext.extra = bindContext.extra;
            View headerView = BindSupport.getInstance().inflateAndBind(headerContext, headerRes, bindContext.iViewModel, false);

            // parseBoolean is true only for "true" in any letter case, which puts this header at
            // index 0 ahead of existing headers; any other value, or no headOfDrag attribute,
            // appends it.
            String headtofDragObj = viewContext.getValueXPath("headOfDrag");

            if (headtofDragObj != null && headtofDragObj instanceof String) {
                String headtofDragObjStr = headtofDragObj.toString();
                Boolean headOfDrag = Boolean.parseBoolean(headtofDragObjStr);
                if (headOfDrag != null && headOfDrag.booleanValue()) {
                    recyclerView.addHeaderView(0, headerView);
                } else {
                    recyclerView.addHeaderView(headerView);
                }
            } else {
                recyclerView.addHeaderView(headerView);
            }
        }

        if (footer != null && footer instanceof String) {
            String footerstr = footer.toString();
            int footerRes = SyncValueHelper.resolveResourceId(bindContext.context, footerstr);
            BindContext footerContext = new BindContext(bindContext.viewHost, bindContext.context);
            footerContext.extra = bindContext.extra;
            // The footer is built the same way as the header: resolved, inflated and bound with
            // its own BindContext that copies the outer extra.
            View footerView = BindSupport.getInstance().inflateAndBind(footerContext, footerRes, bindContext.iViewModel, false);

            // The footer is tagged with the string "footer" and inserted at index 0, ahead of any
            // footers already present.
            footerView.setTag("footer");
            recyclerView.addFooterView(0, footerView);

        }

        // A view without DragToRefreshFeature is skipped; otherwise the feature gets the view
        // model's event bus.
        DragToRefreshFeature dragToRefreshFeature = recyclerView.findFeature(DragToRefreshFeature.class);
        if (dragToRefreshFeature != null) {
            dragToRefreshFeature.setEventBus(bindContext.iViewModel.getEventBus());
        }
    }
}
