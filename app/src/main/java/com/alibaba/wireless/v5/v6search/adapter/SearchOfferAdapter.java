/*
 * Adapts a list of V6SearchItemModel entries to a RecyclerView search result page, choosing a
 * layout and view holder from each entry's item type and switching between list (layoutType 0) and
 * two-column grid layouts. Binding an item also reports a one-time exposure event, and binding the
 * second-to-last item can ask the preload listener for the next page. Offer rows route clicks back
 * here: ordinary clicks go to the item click listener, while tongkuan button and view clicks
 * change the offer's showTongkuan value and refresh that row. itemWithBSR remembers the single
 * offer whose showTongkuan is currently 1, so opening another offer or clicking any row closes the
 * previous one first.
 */
package com.alibaba.wireless.v5.v6search.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.search.view.SearchOfferListView;
import com.alibaba.wireless.v5.search.viewholder.SearchNoAcitivityViewHolder;
import com.alibaba.wireless.v5.search.viewholder.SearchOfferTagViewHolder;
import com.alibaba.wireless.v5.search.viewholder.SearchOfferZeroLessViewHolder;
import com.alibaba.wireless.v5.v6search.holder.BaseOfferViewHolder;
import com.alibaba.wireless.v5.v6search.holder.BucketBOfferViewHolder;
import com.alibaba.wireless.v5.v6search.holder.InnerFilterViewHolder;
import com.alibaba.wireless.v5.v6search.holder.KAShopGridOfferViewHolder;
import com.alibaba.wireless.v5.v6search.holder.KAShopListOfferViewHolder;
import com.alibaba.wireless.v5.v6search.holder.KAShopOfferViewHolder;
import com.alibaba.wireless.v5.v6search.holder.MergeSupplierOfferViewHolder;
import com.alibaba.wireless.v5.v6search.holder.SearchAcitivityAndDaixiaoViewHolder;
import com.alibaba.wireless.v5.v6search.holder.SearchAcitivityViewHolder;
import com.alibaba.wireless.v5.v6search.holder.SearchDaixiaoViewHolder;
import com.alibaba.wireless.v5.v6search.holder.SearchOfferBottomViewHolder;
import com.alibaba.wireless.v5.v6search.holder.TopicMarketOfferViewHolder;
import com.alibaba.wireless.v5.v6search.listener.ISearchPreLoadListener;
import com.alibaba.wireless.v5.v6search.listener.V6OnRecyclerViewItemClickListener;
import com.alibaba.wireless.v5.v6search.listener.V6OnTongkuanBtnClickListener;
import com.alibaba.wireless.v5.v6search.listener.V6OnTongkuanViewClickListener;
import com.alibaba.wireless.v5.v6search.model.V6SearchInnerFilterItemModel;
import com.alibaba.wireless.v5.v6search.model.V6SearchInnerFilterModel;
import com.alibaba.wireless.v5.v6search.model.V6SearchItemModel;
import com.alibaba.wireless.v5.v6search.model.V6SearchOfferModel;
import com.alibaba.wireless.v5.v6search.util.SearchIntentUtil;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchOfferAdapter extends AliRecyclerAdapter
        implements View.OnClickListener, V6OnTongkuanBtnClickListener, V6OnTongkuanViewClickListener {

    /**
     * Holds the caller's list by reference; appendList adds into this same list object, so the
     * caller's list grows with it.
     */
    private List<V6SearchItemModel> dataList;
    /**
     * Optional; when set, updateFloatView animates a visible offer row in place instead of
     * rebinding it.
     */
    private RecyclerView mRecyclerView;

    private SearchOfferListView.FeatureWordClickListener mFeatureWordClickListener;
    private V6OnRecyclerViewItemClickListener mOnItemClickListener;
    private ISearchPreLoadListener mPreLoadListener;

    /**
     * 0 selects list layouts; any other value selects grid layouts and grid image sizing.
     */
    private int layoutType = 0;
    private LayoutInflater mLayoutInflater;

    private String verticalProductFlag;

    public SearchOfferAdapter(Context context, int type) {
        this.layoutType = type;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    public void setRecyclerView(RecyclerView mRecyclerView) {
        this.mRecyclerView = mRecyclerView;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public String getVerticalProductFlag() {
        return verticalProductFlag;
    }

    public void setVerticalProductFlag(String verticalProductFlag) {
        this.verticalProductFlag = verticalProductFlag;
    }

    public void setPreLoadListener(ISearchPreLoadListener mPreLoadListener) {
        this.mPreLoadListener = mPreLoadListener;
    }

    public List<V6SearchItemModel> getDataList() {
        return dataList;
    }

    public void setList(List<V6SearchItemModel> list) {
        // Forgetting itemWithBSR stops a later click from trying to close and refresh an offer
        // that belonged to the replaced list.
        this.dataList = list;
        itemWithBSR = null;
        notifyDataSetChanged();
    }

    public void appendList(List<V6SearchItemModel> list) {
        if (list != null) {
            int positionStart = 0;
            if (dataList != null) {
                // Insert position is the old size: with 10 items and 5 appended, rows 10 to 14 are
                // announced as inserted.
                positionStart = dataList.size();
                this.dataList.addAll(list);
            } else {
                // With no list yet, the appended list itself becomes the backing list instead of
                // being copied.
                this.dataList = list;
            }
            notifyItemRangeInserted(positionStart, list.size());
        }
    }

    public void clearList() {
        // Hands the list to the inherited clear and drops the remembered tongkuan item along with
        // the data.
        clear(dataList);
        itemWithBSR = null;
    }

    /**
     * Set from outside once a page load completes; preLoadIfNeeded resets it to false so the same
     * page can't trigger a second request.
     */
    private boolean preLoadFinished;

    public void setPreLoadFinished(boolean preLoadFinished) {
        this.preLoadFinished = preLoadFinished;
    }

    public boolean isListLayoutType() {
        return 0 == layoutType;
    }

    // Header, footer and other full-width items span two columns in the grid layout
    @Override
    public int getSpanSize(int itemViewType) {
        // Every other type, including 1, 19, 21, 22 and 23, takes one span, so in the grid two
        // such offers share a row.
        if (4 == itemViewType
                || 2 == itemViewType
                || 3 == itemViewType
                || 5 == itemViewType
                || 6 == itemViewType
                || 17 == itemViewType
                || 18 == itemViewType
                || 20 == itemViewType) {
            return 2;
        }
        return 1;
    }

    @Override
    public int getNormalViewType(int position) {
        // Empty, out-of-range and null entries fall back to type 0.
        if (dataList == null || dataList.size() == 0 || position >= dataList.size() || dataList.get(position) == null) {
            return 0;
        }
        return dataList.get(position).getItemType();
    }

    @Override
    public int getDataItemCount() {
        if (dataList == null) {
            return 0;
        }
        return dataList.size();
    }

    @Override
    public AliRecyclerAdapter.AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        AliRecyclerAdapter.AliViewHolder viewHolder = null;
        View itemView = null;
        // Types 19 to 22 register this adapter as the item click listener, and bind tags their
        // views with the model that onClick reads back.
        switch (viewType) {
            case 1:
                int tagResId = isListLayoutType() ? R.layout.v5_search_offers_list_item_tags : R.layout.v5_search_offers_grid_item_tags;
                itemView = mLayoutInflater.inflate(tagResId, parent, false);
                SearchOfferTagViewHolder searchOfferTagViewHolder = new SearchOfferTagViewHolder(itemView);
                searchOfferTagViewHolder.setFeatureWordClickListener(mFeatureWordClickListener);
                viewHolder = searchOfferTagViewHolder;
                break;
            case 2:
                itemView = mLayoutInflater.inflate(R.layout.zeroless_bottomlayout, parent, false);
                viewHolder = new SearchOfferBottomViewHolder(itemView);
                break;
            // Types 3 and 4 share a layout and holder; bind tells them apart by passing the type
            // number to updateView.
            case 3:
                itemView = mLayoutInflater.inflate(R.layout.zeroless_layout, parent, false);
                viewHolder = new SearchOfferZeroLessViewHolder(itemView);
                break;
            case 4:
                itemView = mLayoutInflater.inflate(R.layout.zeroless_layout, parent, false);
                viewHolder = new SearchOfferZeroLessViewHolder(itemView);
                break;
            case 5:
                itemView = mLayoutInflater.inflate(R.layout.v5_search_offer_header_view, parent, false);
                viewHolder = new SearchAcitivityViewHolder(itemView);
                break;
            case 6:
                itemView = mLayoutInflater.inflate(R.layout.v5_search_offer_no_activity_header_view, parent, false);
                viewHolder = new SearchNoAcitivityViewHolder(itemView);
                break;
            case 17:
                itemView = mLayoutInflater.inflate(R.layout.v5_search_offer_activity_daixiao_header_view, parent, false);
                viewHolder = new SearchAcitivityAndDaixiaoViewHolder(itemView);
                break;
            case 18:
                // Type 18 reuses the activity header layout of type 5 but binds it through a
                // different holder.
                itemView = mLayoutInflater.inflate(R.layout.v5_search_offer_header_view, parent, false);
                viewHolder = new SearchDaixiaoViewHolder(itemView);
                break;
            case 20:
                tagResId = R.layout.v6_search_offers_list_item_merge_supplier;
                itemView = mLayoutInflater.inflate(tagResId, parent, false);
                itemView.setOnClickListener(this);
                viewHolder = new MergeSupplierOfferViewHolder(itemView);
                break;
            case 21:
                tagResId = isListLayoutType() ? R.layout.v6_search_offers_list_item_kashop : R.layout.v6_search_offers_grid_item_kashop;
                itemView = mLayoutInflater.inflate(tagResId, parent, false);
                itemView.setOnClickListener(this);
                if (!isListLayoutType()) {
                    // In the grid, the image height is half the screen width minus 2dp; on a
                    // 1080px-wide screen where 2dp is 6px that gives 540 - 6 = 534px.
                    ViewGroup.LayoutParams itemLayoutParams = itemView.findViewById(R.id.v6_search_offer_item_img).getLayoutParams();
                    itemLayoutParams.height = DisplayUtil.getScreenWidth() / 2 - DisplayUtil.dipToPixel(2.0F);
                }
                // The KA shop layout was already picked by isListLayoutType, which tests the same
                // layoutType == 0 condition.
                if (layoutType == 0) {
                    viewHolder = new KAShopListOfferViewHolder(itemView);
                } else {
                    viewHolder = new KAShopGridOfferViewHolder(itemView);
                }
                break;
            case 22:
                tagResId = isListLayoutType() ? R.layout.v6_search_offers_list_item_b : R.layout.v6_search_offers_grid_item_b;
                itemView = mLayoutInflater.inflate(tagResId, parent, false);
                itemView.setOnClickListener(this);
                if (!isListLayoutType()) {
                    ViewGroup.LayoutParams itemLayoutParams = itemView.findViewById(R.id.v6_search_offer_item_img).getLayoutParams();
                    itemLayoutParams.height = DisplayUtil.getScreenWidth() / 2 - DisplayUtil.dipToPixel(2.0F);
                }
                // This adapter is passed for each listener role, since it implements
                // View.OnClickListener and both tongkuan listener interfaces.
                viewHolder = new BucketBOfferViewHolder(itemView, layoutType, this, this, this);
                break;
            case 19:
                tagResId = isListLayoutType() ? R.layout.v6_search_offers_list_item_topic : R.layout.v6_search_offers_grid_item_topic;
                itemView = mLayoutInflater.inflate(tagResId, parent, false);
                itemView.setOnClickListener(this);
                if (!isListLayoutType()) {
                    ViewGroup.LayoutParams itemLayoutParams = itemView.findViewById(R.id.v6_search_offer_item_img).getLayoutParams();
                    itemLayoutParams.height = DisplayUtil.getScreenWidth() / 2 - DisplayUtil.dipToPixel(2.0F);
                }
                viewHolder = new TopicMarketOfferViewHolder(itemView, layoutType);
                break;
            case 23:
                if(layoutType == 0){
                    itemView = mLayoutInflater.inflate(R.layout.v6_search_offers_list_item_inner_filter, parent, false);
                }else{
                    itemView = mLayoutInflater.inflate(R.layout.v6_search_offers_grid_item_inner_filter, parent, false);
                }
                viewHolder = new InnerFilterViewHolder(itemView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindItemViewHolder(AliRecyclerAdapter.AliViewHolder viewHolder, final int position) {
        // Guards the direct dataList.get below; positions past the data are left unbound.
        if (dataList == null || dataList.size() == 0 || position >= dataList.size()) {
            return;
        }
        // Runs before binding so scrolling near the end starts the next page request as early as
        // possible.
        preLoadIfNeeded(position);
        V6SearchItemModel item = dataList.get(position);
        // Same type as used to create the holder; each branch still checks the holder class before
        // casting.
        int viewType = getNormalViewType(position);
        switch (viewType) {
            case 1:
                if (viewHolder instanceof SearchOfferTagViewHolder) {
                    SearchOfferTagViewHolder holder = (SearchOfferTagViewHolder) viewHolder;
                    holder.updateView(item.getWordList());
                }
                break;
            case 2:
                if (viewHolder instanceof SearchOfferBottomViewHolder) {
                    SearchOfferBottomViewHolder holder = (SearchOfferBottomViewHolder) viewHolder;
                    holder.updateView(item.getRelaviteWords(), verticalProductFlag);
                }
                break;
            case 3:
                if (viewHolder instanceof SearchOfferZeroLessViewHolder) {
                    SearchOfferZeroLessViewHolder holder = (SearchOfferZeroLessViewHolder) viewHolder;
                    holder.updateView(3);
                }
                break;
            case 4:
                if (viewHolder instanceof SearchOfferZeroLessViewHolder) {
                    SearchOfferZeroLessViewHolder holder = (SearchOfferZeroLessViewHolder) viewHolder;
                    holder.updateView(4);
                }
                break;
            case 5:
                if (viewHolder instanceof SearchAcitivityViewHolder) {
                    SearchAcitivityViewHolder holder = (SearchAcitivityViewHolder) viewHolder;
                    holder.updateView(item.getSearchActivityModel());
                }
                break;
            case 17:
                if (viewHolder instanceof SearchAcitivityAndDaixiaoViewHolder) {
                    SearchAcitivityAndDaixiaoViewHolder holder = (SearchAcitivityAndDaixiaoViewHolder) viewHolder;
                    holder.updateView(item.getSearchActivityModel());
                }
                break;

            case 18:
                if (viewHolder instanceof SearchDaixiaoViewHolder) {
                    SearchDaixiaoViewHolder holder = (SearchDaixiaoViewHolder) viewHolder;
                    holder.updateView(item.getSearchActivityModel());
                }
                break;
            case 19:
                if (viewHolder instanceof TopicMarketOfferViewHolder) {
                    TopicMarketOfferViewHolder holder = (TopicMarketOfferViewHolder) viewHolder;
                    holder.updateView(item.getSearchOfferModel());
                    // The tag carries the model to onClick when the row is tapped.
                    holder.itemView.setTag(item);
                    expoData(holder.itemView, "search_result_topic", item, position, "topic");
                }
                break;
            case 20:
                if (viewHolder instanceof MergeSupplierOfferViewHolder) {
                    MergeSupplierOfferViewHolder supplierHolder = (MergeSupplierOfferViewHolder) viewHolder;
                    supplierHolder.itemView.setTag(item);
                }
                break;
            case 21:
                if (viewHolder instanceof KAShopOfferViewHolder) {
                    KAShopOfferViewHolder holder = (KAShopOfferViewHolder) viewHolder;
                    holder.updateView(item.getKaShopModel());
                    holder.itemView.setTag(item);
                    expoData(holder.itemView, "search_result_ka", item, position, "ka");
                }
                break;
            case 22:
                if (viewHolder instanceof BaseOfferViewHolder) {
                    BaseOfferViewHolder holder = (BaseOfferViewHolder) viewHolder;
                    V6SearchOfferModel searchOfferModel = item.getSearchOfferModel();
                    // Storing the row position on the offer lets updateFloatView later find this
                    // row again from the model alone.
                    searchOfferModel.setOfferIndex(position);
                    holder.updateView(item);
                    holder.itemView.setTag(item);
                    // A second, keyed tag holds the adapter; Integer.MAX_VALUE has a nonzero top
                    // byte, which View.setTag(int, Object) requires of its keys.
                    holder.itemView.setTag(Integer.MAX_VALUE, this);
                    expoData(holder.itemView, "search_result_offer", item, position, "offer");
                }
                break;
            case 23:
                // The extra model type check is needed because getFilterModel exists only on
                // V6SearchInnerFilterItemModel.
                if (viewHolder instanceof InnerFilterViewHolder && item instanceof V6SearchInnerFilterItemModel) {
                    InnerFilterViewHolder holder = (InnerFilterViewHolder) viewHolder;
                    holder.updateView("细选", ((V6SearchInnerFilterItemModel) item).getFilterModel());
                    expoData(holder.itemView, "search_result_inner", item, position, "inner");
                }
                break;
        }
    }

    private void preLoadIfNeeded(int position) {
        // Fires only when binding the second-to-last row: with 20 items, binding position 18
        // triggers it.
        if (mPreLoadListener != null && position == dataList.size() - 2) {
            if (canPreLoad()) {
                // Cleared before the request, so rebinding position 18 can't request again until
                // the caller sets it back to true.
                preLoadFinished = false;
                mPreLoadListener.preLoadMore();
            }
        }
    }

    private boolean canPreLoad() {
        if (preLoadFinished) {
            // Preloading is allowed only when the last row is an offer (type 22), not a footer or
            // zero-result row.
            V6SearchItemModel model = dataList.get(dataList.size() - 1);
            return model != null && model.getItemType() == 22;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Any open tongkuan state on another offer is closed before the click is forwarded.
        clearGestureFloat();
        // The tag was set during bind for the clickable types 19 to 22.
        V6SearchItemModel itemModel = (V6SearchItemModel) v.getTag();
        mOnItemClickListener.onItemClick(v, itemModel);
    }

    private V6SearchItemModel itemWithBSR;

    public void clearGestureFloat() {
        // Acts only while the remembered offer still has showTongkuan 1; it is set to 2, its row
        // refreshed, and the reference dropped.
        if (itemWithBSR != null && itemWithBSR.getSearchOfferModel() != null && itemWithBSR.getSearchOfferModel().getShowTongkuan() == 1) {
            itemWithBSR.getSearchOfferModel().setShowTongkuan(2);
            updateFloatView(itemWithBSR);
            itemWithBSR = null;
        }
    }

    public void setFeatureWordClickListener(SearchOfferListView.FeatureWordClickListener listener) {
        this.mFeatureWordClickListener = listener;
    }

    public void setOnItemClickListener(V6OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onTongkuanBtnClick(V6SearchItemModel item) {
        if (item != null && item.getSearchOfferModel() != null) {
            // Logs whether same and similar designs are enabled as 0 or 1, e.g. same enabled and
            // similar disabled gives "hasSame=1,hasSimilar=0".
            if (item.getSearchOfferModel().getSameDesign().isEnable()) {
                if (item.getSearchOfferModel().getSimilarDesign().isEnable()) {
                    UTLog.pageButtonClickExt("searchlist_more", "pageId=" + item.getPageId() + ",hasSame=1,hasSimilar=1,offer_Id=" + item.getSearchOfferModel().getOfferID());
                } else {
                    UTLog.pageButtonClickExt("searchlist_more", "pageId=" + item.getPageId() + ",hasSame=1,hasSimilar=0,offer_Id=" + item.getSearchOfferModel().getOfferID());
                }
            } else {
                if (item.getSearchOfferModel().getSimilarDesign().isEnable()) {
                    UTLog.pageButtonClickExt("searchlist_more", "pageId=" + item.getPageId() + ",hasSame=0,hasSimilar=1,offer_Id=" + item.getSearchOfferModel().getOfferID());
                } else {
                    UTLog.pageButtonClickExt("searchlist_more", "pageId=" + item.getPageId() + ",hasSame=0,hasSimilar=0,offer_Id=" + item.getSearchOfferModel().getOfferID());
                }
            }
            // After logging, this offer becomes the one with showTongkuan 1.
            doOfferBSRTransform(item);
        }
    }

    private void doOfferBSRTransform(V6SearchItemModel item) {
        if (item != null && item.getSearchOfferModel() != null) {
            // The previously remembered offer is switched from 1 to 2 and its row refreshed before
            // the new one takes over, so at most one offer holds value 1.
            if (itemWithBSR != null && itemWithBSR.getSearchOfferModel() != null) {
                if (itemWithBSR.getSearchOfferModel().getShowTongkuan() == 1) {
                    itemWithBSR.getSearchOfferModel().setShowTongkuan(2);
                }
                updateFloatView(itemWithBSR);
            }
            // Clicking the same offer twice passes through the block above on itself: it goes to
            // 2, is refreshed, then is set back to 1 here.
            itemWithBSR = item;
            itemWithBSR.getSearchOfferModel().setShowTongkuan(1);
        }
    }

    @Override
    public void onTongkuanViewClick(V6SearchItemModel item) {
        if (item != null && item.getSearchOfferModel() != null) {
            // Closes the given offer whether or not it is itemWithBSR, and forgets the remembered
            // item in either case.
            item.getSearchOfferModel().setShowTongkuan(2);
            itemWithBSR = null;
            updateFloatView(item);
        }
    }

    private void updateFloatView(V6SearchItemModel item) {
        if (item != null && item.getSearchOfferModel() != null) {
            V6SearchOfferModel offerModel = item.getSearchOfferModel();
            // The index was written by setOfferIndex when the row was bound as type 22.
            int index = offerModel.getOfferIndex();
            if (mRecyclerView == null) {
                // Without a RecyclerView reference the row can only be rebound through the
                // adapter.
                notifyOfferItemChanged(offerModel.getOfferIndex());
                return;
            }
            BaseOfferViewHolder holder = (BaseOfferViewHolder) mRecyclerView.findViewHolderForAdapterPosition(index);
            // A null holder means the row is off screen, so a rebind updates it when it returns; a
            // visible row animates through handleFloatAnimation instead.
            if (holder == null) {
                notifyOfferItemChanged(offerModel.getOfferIndex());
            } else {
                holder.handleFloatAnimation(item);
            }
        }
    }

    private void notifyOfferItemChanged(int index) {
        // A negative index is skipped instead of being passed to notifyItemChanged.
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }
    
    private void expoData(View itemView, String viewName, V6SearchItemModel item, int index, String dataType) {
    	// The isExpo flag on the model makes each item report at most once, even when it is
    	// rebound after scrolling back.
    	if(item == null || item.isExpo()) {
    		return;
    	}
    	item.setExpo(true);
    	
    	String pageName = "Page_V6SearchResult";
        Map<String, String> trackInfo = new HashMap<String, String>();
        trackInfo.put("scene", "search");
        // Only offer rows (type 22) add the offer's member id at this point.
        if("search_result_offer".equals(viewName)) {
        	trackInfo.put("member_id", item.getSearchOfferModel().getMemberId());
        }
        if(!TextUtils.isEmpty(dataType)) {
        	trackInfo.put("object_type", dataType);
        }

        if(item.getSearchOfferModel() != null) {
			trackInfo.put("offer_id", String.valueOf(item.getSearchOfferModel().getOfferID()));
			// Theme info supplies expo_data and adds the row position; without it the offer's own
			// expo data is used.
			if(item.getSearchOfferModel().getWapThemeInfoVO() != null) {
				trackInfo.put("expo_data", item.getSearchOfferModel().getWapThemeInfoVO().themeExtraSpm);
				trackInfo.put("position", String.valueOf(index));
			}else if(item.getSearchOfferModel() != null){
				trackInfo.put("expo_data", item.getSearchOfferModel().getExpoData());
			}
		}
        
        if(item instanceof V6SearchInnerFilterItemModel) {
        	V6SearchInnerFilterItemModel filterModelList = (V6SearchInnerFilterItemModel) item;
        	List<V6SearchInnerFilterModel> filterModel = filterModelList.getFilterModel();
        	
        	String feature = "";
        	if(!CollectionUtil.isEmpty(filterModel)) {
        		for(V6SearchInnerFilterModel fmodel : filterModel) {
        			// Each filter adds "type_feature_name|", so two filters produce
        			// "t1_f1_n1|t2_f2_n2|".
        			feature += fmodel.type + "_" + fmodel.feature + "_" + fmodel.name + "|";
        		}
        	}
        	trackInfo.put("inner_words", feature);
        	
        }
        
        // Runs after the offer block, so a KA shop model overwrites any expo_data, member_id and
        // position set above, using the shop's own index.
        if(item.getKaShopModel()!=null){
			trackInfo.put("expo_data", item.getKaShopModel().expoData);
			trackInfo.put("member_id", item.getKaShopModel().memberId);
			trackInfo.put("position", String.valueOf(item.getKaShopModel().index));
        }

        // The search keyword is read from the item view's context so each report carries the
        // current query.
        trackInfo.put("se_keyword", SearchIntentUtil.getKey(itemView.getContext()));
        DataTrack.getInstance().viewExpose(pageName, viewName, 0L, trackInfo, index);
    }
}
