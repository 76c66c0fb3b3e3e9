/*
 * Sets up the favorites list's RecyclerView: it installs a nested linear layout manager, then on
 * first binding creates a FavRecyclerAdapter wired to a recommendation tab component built for the
 * same activity and view. The adapter picks a view type per item by unwrapping ItemWrapper and
 * BaseItemViewModel. Favorite, clear, empty and shop items keep the base binding, recommendation
 * cells render the component's own view, and anything else becomes a blank placeholder view. While
 * binding, it shows the tag guide once, on the first product item that has a tag layout. Refresh
 * events are forwarded to the component.
 */
package com.alibaba.wireless.favorite.support;

import favorite2.EmptyFavoriteCell;
import favorite2.ShopCell;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.favorite.model.BaseItemViewModel;
import app.favorite.model.FavoriteCellVM;
import app.favorite.model.FavoriteItemVM;
import app.favorite.model.TabListFactory;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.component.list.NestedLinearLayoutManager;
import com.alibaba.wireless.cybertron.component.list.NestedRecyclerView;
import com.alibaba.wireless.favorite.offer.activity.v2.data.FavClearItem;
import com.alibaba.wireless.favorite.offer.activity.v2.data.FavItem;
import com.alibaba.wireless.favorite.offer.activity.v2.view.GuideView;
import com.alibaba.wireless.guess.tab.RecommendTabComponent;
import com.alibaba.wireless.mvvm.sync.adapter.MRecyclerAdapter;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.sync.TRecyclerViewSync;

import guide.GuideConfig;

import java.util.List;

import com.alibaba.wireless.mvvm.event.AttributeEvent;

import com.alibaba.wireless.mvvm.support.BindContext;
import binding.ItemWrapper;

public final class FavOfferRecycleViewSync extends TRecyclerViewSync {

    @Override
    public final void onCreateView(AttributeEvent viewContext, BindContext cx) {
        // The layout manager is given the recycler view and installed before the base setup runs,
        // so the base class works with the nested manager already in place.
        NestedRecyclerView rv = (NestedRecyclerView) viewContext.getView();
        NestedLinearLayoutManager linearLayoutManager = new NestedLinearLayoutManager(AppUtil.getApplication());
        linearLayoutManager.setRecyclerView(rv);
        rv.setLayoutManager(linearLayoutManager);

        super.onCreateView(viewContext, cx);
    }

    @Override
    public final void createRecyclerAdapter(RecyclerView rv, Object adpater,
                                            Object data, BindContext bs, String animation) {
        // An adapter is created only once; later calls with new data leave the existing adapter
        // untouched.
        if(null == rv.getAdapter()){
            // bs.context must be a FragmentActivity, or this cast throws ClassCastException.
            RecommendTabComponent tabHolder = TabListFactory.createTabList((FragmentActivity)bs.context, rv);
            FavRecyclerAdapter adapter = new FavRecyclerAdapter((List<ItemWrapper>)data, adpater, bs, animation);
            adapter.setComponent(tabHolder);
            rv.setAdapter(adapter);
        }
    }

    public final class FavRecyclerAdapter extends MRecyclerAdapter{

        /**
         * These two codes are handled here before the base class; other view types come from the
         * base adapter.
         */
        private static final int VIEW_TYPE_ROC = 1;
        private static final int VIEW_TYPE_SPACE = 0;
        /**
         * Set once the guide check has run on a product item with a tag view, so that check
         * happens at most once per adapter.
         */
        public boolean guideShown;
        public RecommendTabComponent component;

        public FavRecyclerAdapter(List<ItemWrapper> items, Object context, BindContext bs, String animation) {
            super(items, context, bs, animation);
            guideShown = false;
        }

        /**
         * Does nothing until setComponent has supplied a component; otherwise the event reaches
         * the component, which is then told its data has loaded.
         */
        public final void dispatchRefreshEvent(DragToRefreshFeatureEvent event){
            if(null != component){
                component.onEvent(event);
                component.onDataLoaded();
            }
        }

        @Override
        public final MViewHolder onCreateViewHolder(ViewGroup p, int viewType) {
            return createViewHolder(viewType, p);
        }

        @Override
        public final void onBindViewHolder(MRecyclerAdapter.MViewHolder holder, int position) {
            // The item's inner data object is read once here and used both to bind recommendation
            // cells and to decide on the guide.
            Object wrapper = ((ItemWrapper) data.get(position)).getData();
            if (holder instanceof RecViewHolder) {
                bindRcl(wrapper, (RecViewHolder) holder);
            } else {
                super.onBindViewHolder(holder, position);
            }

            View itemView = holder.itemView;
            showGuideFirst(wrapper, itemView);
        }

        private void showGuideFirst(Object wrapper, View itemView) {
            if (guideShown) {
                return;
            }
            // 如果是商品才显示
            if(null != wrapper && wrapper instanceof FavoriteItemVM){
                View tag = itemView.findViewById(R.id.fav_home_item_tag_layout);
                if(null != tag){
                    if (GuideConfig.getInstance().isGuideEnabled()) {
                        GuideView.showGuide(tag);
                    }
                    // Marked even when the guide is disabled, so later bindings skip the view
                    // lookup.
                    guideShown = true;
                }
            }
        }

        protected void bindRcl(Object wrapper, RecViewHolder holder) {
            if(null != wrapper){
                if(wrapper instanceof FavoriteCellVM){
                    // 绑定猜你喜欢组件
                    component.bindData(component.mRocComponent.getData());
                    // The component re-binds its own current data rather than anything from the
                    // wrapper, then redraws.
                    component.flushView();
                }
            }
        }

        public final void setComponent(RecommendTabComponent component) {
            this.component = component;
        }

        @Override
        public final MViewHolder createViewHolder(int viewType, ViewGroup parent) {
            Context cx = parent.getContext();
            if (viewType == VIEW_TYPE_SPACE) {
                View view = new View(cx);
                return new MViewHolder(view);
            } else if (viewType == VIEW_TYPE_ROC) {
                // The recommendation row shows the component's single view instead of an inflated
                // layout.
                return new RecViewHolder(component.getView());
            }

            return super.createViewHolder(viewType, parent);
        }

        @Override
        public final int getItemViewType(int position) {
            // Unwraps up to two levels: an ItemWrapper around a BaseItemViewModel yields the
            // underlying item, and if that item is a FavoriteCellVM.CellItem the type is
            // VIEW_TYPE_ROC (1).
            Object t = data.get(position);
            if (t instanceof ItemWrapper) {
                t = ((ItemWrapper) t).getData();
            }

            if (t instanceof BaseItemViewModel) {
                t = ((BaseItemViewModel) t).getItem();
            }

            if (t instanceof FavItem || t instanceof FavClearItem || t instanceof EmptyFavoriteCell
                    || t instanceof ShopCell) {
                return super.getItemViewType(position);
            } else if(t instanceof FavoriteCellVM.CellItem) {
                return VIEW_TYPE_ROC;
            } else {
                // 其他类型显示为空白占位
                return VIEW_TYPE_SPACE;
            }
        }

        /**
         * Marker type so onBindViewHolder can route recommendation rows to bindRcl.
         */
        public class RecViewHolder extends MViewHolder {

            public RecViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
