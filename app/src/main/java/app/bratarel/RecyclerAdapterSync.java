/*
 * Sets up a RecyclerView for MVVM binding by installing a FavHomeAdapter built from the bound item
 * list, context, binding context and event string. An adapter is created only when the view has
 * none, so later syncs keep the existing one. FavHomeAdapter lets MRecyclerAdapter bind each row
 * first. The first time it binds a ForwardItemCell row whose layout contains
 * fav_home_item_tag_layout, it calls ForwardConfig.isFirstEnterForward. It then sets tagShown, so
 * this happens once per adapter.
 */
package app.bratarel;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.sync.adapter.MRecyclerAdapter;
import com.taobao.uikit.sync.TRecyclerViewSync;

import app.shopcart.common.ForwardConfig;
import forward.ForwardItemCell;
import com.alibaba.wireless.mvvm.support.BindContext;
import binding.ItemWrapper;

import java.util.List;

public final class RecyclerAdapterSync extends TRecyclerViewSync {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final void createRecyclerAdapter(RecyclerView view, Object context, Object items,
                                         BindContext genericsType, String eventGenerics) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, view, context, items, genericsType, eventGenerics});
            return;
        }
        // Skipping when an adapter is already set keeps that adapter, and its tagShown state,
        // across repeated syncs; items must be a List, because they are cast.
        if (view.getAdapter() == null) {
            view.setAdapter(new FavHomeAdapter((List) items, context, genericsType, eventGenerics));
        }
    }

    public final class FavHomeAdapter extends MRecyclerAdapter {
        private static transient ISurgeon $surgeonFlag;
        /**
         * False until the first qualifying ForwardItemCell row is bound, then true for the rest of
         * this adapter's life.
         */
        public boolean tagShown;

        public FavHomeAdapter(List viewModelValueJosn, Object eventLifecycle, BindContext xtbrick,
                              String layoutResConstants) {
            super(viewModelValueJosn, eventLifecycle, xtbrick, layoutResConstants);
            tagShown = false;
        }

        @Override
        public final void onBindViewHolder(MViewHolder holder, int position) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, holder, position});
                return;
            }
            super.onBindViewHolder(holder, position);
            // Every row in data is expected to be an ItemWrapper, as the cast requires.
            final ItemWrapper wrapper = (ItemWrapper) data.get(position);
            // All three conditions must hold; rows whose layout lacks the tag view do not set the
            // flag, so a later row can still trigger it.
            if (!tagShown && wrapper.getData() instanceof ForwardItemCell
                    && ((holder.itemView.findViewById(R.id.fav_home_item_tag_layout) != null))) {
                // The returned value is not used here; only the call is made.
                ForwardConfig.getInstance().isFirstEnterForward();

                tagShown = true;
            }
        }
    }
}
