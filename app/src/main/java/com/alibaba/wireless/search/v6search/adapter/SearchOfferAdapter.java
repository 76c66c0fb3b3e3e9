/*
 * Turns a list of V6SearchItemModel search results into RecyclerView rows: getNormalViewType reads
 * each item's type number, onCreateItemViewHolder inflates a list or grid layout for that type
 * based on layoutType, and onBindItemViewHolder pushes the item's model into the matching holder.
 * Binding has two side effects: an exposure report sent at most once per item through expoData,
 * and a load-more request through ISearchPreLoadListener when the second-to-last row is bound. The
 * adapter is also the click and tongkuan listener for offer rows, and keeps in itemWithBSR the one
 * item whose showTongkuan state is 1, moving it to 2 when another item is picked or a row is
 * clicked. mZeroLess and preLoadFinished are shared by binding and preloading, and the host must
 * call setPreLoadFinished(true) before any preload can fire.
 */
package com.alibaba.wireless.search.v6search.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.track.P4PHttpUtil;
import com.alibaba.wireless.search.v5search.view.SearchOfferListView;
import com.alibaba.wireless.search.v5search.viewholder.SearchNoAcitivityViewHolder;
import com.alibaba.wireless.search.v5search.viewholder.SearchOfferTagViewHolder;
import com.alibaba.wireless.search.v5search.viewholder.SearchOfferZeroLessViewHolder;
import com.alibaba.wireless.search.v6search.holder.BaseOfferViewHolder;
import com.alibaba.wireless.search.v6search.holder.BucketBOfferViewHolder;
import com.alibaba.wireless.search.v6search.holder.InnerFilterViewHolder;
import com.alibaba.wireless.search.v6search.holder.KAShopGridOfferViewHolder;
import com.alibaba.wireless.search.v6search.holder.KAShopListOfferViewHolder;
import com.alibaba.wireless.search.v6search.holder.KAShopOfferViewHolder;
import com.alibaba.wireless.search.v6search.holder.MergeSupplierOfferViewHolder;
import com.alibaba.wireless.search.v6search.holder.SearchAcitivityAndDaixiaoViewHolder;
import com.alibaba.wireless.search.v6search.holder.SearchAcitivityViewHolder;
import com.alibaba.wireless.search.v6search.holder.SearchDaixiaoViewHolder;
import com.alibaba.wireless.search.v6search.holder.SearchOfferBottomViewHolder;
import com.alibaba.wireless.search.v6search.holder.SearchRankViewHolder;
import com.alibaba.wireless.search.v6search.holder.TopicMarketOfferViewHolder;
import com.alibaba.wireless.search.v6search.listener.ISearchPreLoadListener;
import com.alibaba.wireless.search.v6search.listener.V6OnRecyclerViewItemClickListener;
import com.alibaba.wireless.search.v6search.listener.V6OnTongkuanBtnClickListener;
import com.alibaba.wireless.search.v6search.listener.V6OnTongkuanViewClickListener;
import com.alibaba.wireless.search.v6search.model.SearchRankItemModel;
import com.alibaba.wireless.search.v6search.model.SnItemModel;
import com.alibaba.wireless.search.v6search.model.SnModel;
import com.alibaba.wireless.search.v6search.model.TrackInfo;
import com.alibaba.wireless.search.v6search.model.V6SearchItemModel;
import com.alibaba.wireless.search.v6search.model.V6SearchOfferModel;
import com.alibaba.wireless.search.v6search.util.SearchIntentUtil;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the row click listener and both tongkuan callbacks itself, so offer holders call back
 * into this adapter, which can then reach other rows through itemWithBSR and the RecyclerView.
 */
public class SearchOfferAdapter extends AliRecyclerAdapter implements View.OnClickListener, V6OnTongkuanBtnClickListener, V6OnTongkuanViewClickListener {
    /**
     * 0 means list layout and any other value means grid. It is read only when a holder is
     * created, so setLayoutType affects only holders inflated after the call.
     */
    private int layoutType = 0;
    /**
     * Holds the caller's list by reference. appendList adds into this same object, so a list
     * passed to setList is changed in place by later appends.
     */
    private List<V6SearchItemModel> dataList;
    private LayoutInflater mLayoutInflater;
    private SearchOfferListView.FeatureWordClickListener mFeatureWordClickListener;
    private V6OnRecyclerViewItemClickListener mOnItemClickListener;
    /**
     * At most one item at a time: set by doOfferBSRTransform and cleared by setList, clearList,
     * clearGestureFloat and onTongkuanViewClick.
     */
    private V6SearchItemModel itemWithBSR;
    private ISearchPreLoadListener mPreLoadListener;
    /**
     * Optional. When it is null, updateFloatView cannot find a live holder and falls back to
     * notifyItemChanged.
     */
    private RecyclerView mRecyclerView;
    /**
     * Set to true when a type 3 or 4 holder is created or bound. While it is true, canPreLoad
     * refuses to preload.
     */
    private boolean mZeroLess;

    static {
        ReportUtil.addClassCallTime(-543894613);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(-835985003);
        ReportUtil.addClassCallTime(682918434);
    }

    public SearchOfferAdapter(Context context, int layoutType) {
        this.layoutType = layoutType;
        // One inflater from the given context is reused for every holder this adapter creates.
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    /**
     * The only use here is when a type 2 bottom holder is bound.
     */
    private String verticalProductFlag;

    public String getVerticalProductFlag() {
        return verticalProductFlag;
    }

    public void setVerticalProductFlag(String flag) {
        this.verticalProductFlag = flag;
    }

    public void setPreLoadListener(ISearchPreLoadListener listener) {
        mPreLoadListener = listener;
    }

    public List<V6SearchItemModel> getDataList() {
        return dataList;
    }

    /**
     * A new result set clears mZeroLess, so preloading is allowed again until a zero-less holder
     * (type 3 or 4) is bound for this list.
     */
    public void setList(List<V6SearchItemModel> list) {
        mZeroLess = false;
        dataList = list;
        // Drops the held tongkuan item, because its offerIndex refers to a position in the old
        // list.
        itemWithBSR = null;
        notifyDataSetChanged();
    }

    /**
     * A null list is ignored. Example: with 20 items, appending 10 adds them at 20 to 29 and
     * reports an insertion of 10 rows starting at 20. When no list is held yet, the appended list
     * itself becomes dataList and the insertion starts at 0.
     */
    public void appendList(List<V6SearchItemModel> list) {
        if (list != null) {
            int start = 0;
            if (dataList != null) {
                start = dataList.size();
                this.dataList.addAll(list);
            } else {
                dataList = list;
            }
            notifyItemRangeInserted(start, list.size());
        }
    }

    public void clearList() {
        // Only itemWithBSR is reset here. mZeroLess keeps its value until the next setList.
        clear(dataList);
        itemWithBSR = null;
    }

    /**
     * Starts false, so no preload happens until the host calls setPreLoadFinished(true).
     * preLoadIfNeeded sets it back to false each time it fires.
     */
    private boolean preLoadFinished;

    public void setPreLoadFinished(boolean preLoadFinished) {
        this.preLoadFinished = preLoadFinished;
    }

    public boolean isListLayoutType() {
        return layoutType == 0;
    }

    @Override
    public int getNormalViewType(int position) {
        // A null list, an empty list, an out-of-range position or a null item all give type 0.
        // Type 0 has no case in onCreateItemViewHolder, which then returns null.
        if (null == dataList || dataList.size() == 0 || position >= dataList.size()) {
            return 0;
        }
        return dataList.get(position) != null ? dataList.get(position).getItemType() : 0;
    }

    @Override
    public int getDataItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The type numbers come from V6SearchItemModel.getItemType. Types 19, 20, 21 and 22 set
        // this adapter as the click listener, which depends on the item tag set during binding.
        switch (viewType) {
            case 1:
                //标签
                int tagAID = R.layout.v5_search_offers_grid_item_tags;
                if (isListLayoutType()) {
                    tagAID = R.layout.v5_search_offers_list_item_tags;
                }
                view = mLayoutInflater.inflate(tagAID, parent, false);
                SearchOfferTagViewHolder featureWordsHolder = new SearchOfferTagViewHolder(view);
                featureWordsHolder.setFeatureWordClickListener(mFeatureWordClickListener);
                return featureWordsHolder;

            case 2:
                //无结果回归搜推荐词
                int bottomLayout = R.layout.zeroless_bottomlayout;
                view = mLayoutInflater.inflate(bottomLayout, parent, false);
                return new SearchOfferBottomViewHolder(view);

            case 3:
                //无结果回归搜底搜商品
                mZeroLess = true;
                int gridLayoutId = R.layout.zeroless_layout;
                view = mLayoutInflater.inflate(gridLayoutId, parent, false);
                return new SearchOfferZeroLessViewHolder(view);

            case 4:
                //无结果回归搜底搜商品
                mZeroLess = true;
                int zerolessLayout = R.layout.zeroless_layout;
                view = mLayoutInflater.inflate(zerolessLayout, parent, false);
                return new SearchOfferZeroLessViewHolder(view);

            case 5:
                //有活动header
                view = mLayoutInflater.inflate(R.layout.v5_search_offer_header_view, parent, false);
                return new SearchAcitivityViewHolder(view);
            case 6:
                //无活动header
                view = mLayoutInflater.inflate(R.layout.v5_search_offer_no_activity_header_view, parent, false);
                return new SearchNoAcitivityViewHolder(view);

            case 17:
                //获取代销入口数据
                view = mLayoutInflater.inflate(R.layout.v5_search_offer_activity_daixiao_header_view, parent, false);
                return new SearchAcitivityAndDaixiaoViewHolder(view);
            // Uses the same layout as type 5 but binds it through a different holder.
            case 18:
                //获取代销入口数据
                view = mLayoutInflater.inflate(R.layout.v5_search_offer_header_view, parent, false);
                return new SearchDaixiaoViewHolder(view);
            case 19:
                //主题市场
                int topicLayout = R.layout.v6_search_offers_grid_item_topic;
                if (isListLayoutType()) {
                    topicLayout = R.layout.v6_search_offers_list_item_topic;
                }
                view = mLayoutInflater.inflate(topicLayout, parent, false);
                view.setOnClickListener(this);
                if (!isListLayoutType()) {
                    View imageView = view.findViewById(R.id.v6_search_offer_item_img);
                    // Makes the grid image height half the screen width minus 2 dp. For example,
                    // on a 1080 px wide screen where 2 dp is 6 px, the height is 540 - 6 = 534 px.
                    imageView.getLayoutParams().height = DisplayUtil.getScreenWidth() / 2 - DisplayUtil.dipToPixel(2.0F);
                }
                return new TopicMarketOfferViewHolder(view, layoutType);
            case 21:
                //ka商品普通信息
                int shopOfferLayout = R.layout.v6_search_offers_grid_item_kashop;
                if (isListLayoutType()) {
                    //列表
                    shopOfferLayout = R.layout.v6_search_offers_list_item_kashop;
                }
                view = mLayoutInflater.inflate(shopOfferLayout, parent, false);
                view.setOnClickListener(this);
                if (!isListLayoutType()) {
                    View imageView = view.findViewById(R.id.v6_search_offer_item_img);
                    imageView.getLayoutParams().height = DisplayUtil.getScreenWidth() / 2 - DisplayUtil.dipToPixel(2.0F);
                }
                // Same test as isListLayoutType: layoutType 0 gives the list holder and any other
                // value gives the grid holder.
                if (layoutType == 0) {
                    return new KAShopListOfferViewHolder(view);
                } else {
                    return new KAShopGridOfferViewHolder(view);
                }
            case 22:
                //普通商品
                int bLayout = R.layout.v6_search_offers_grid_item_b;
                if (isListLayoutType()) {
                    bLayout = R.layout.v6_search_offers_list_item_b;
                }
                view = mLayoutInflater.inflate(bLayout, parent, false);
                view.setOnClickListener(this);
                if (!isListLayoutType()) {
                    View imageView = view.findViewById(R.id.v6_search_offer_item_img);
                    imageView.getLayoutParams().height = DisplayUtil.getScreenWidth() / 2 - DisplayUtil.dipToPixel(2.0F);
                }
                // Passes the adapter three times, because it implements View.OnClickListener and
                // both tongkuan listener interfaces.
                BucketBOfferViewHolder bholder = new BucketBOfferViewHolder(view, layoutType, this, this, this);
                return bholder;
            case 23:
                //搜索插坑商品
                if (layoutType == 0) {
                    view = mLayoutInflater.inflate(R.layout.v6_search_offers_list_item_inner_filter, parent, false);
                } else {
                    view = mLayoutInflater.inflate(R.layout.v6_search_offers_grid_item_inner_filter, parent, false);
                }
                InnerFilterViewHolder innerFilterViewHolder = new InnerFilterViewHolder(view);
                return innerFilterViewHolder;
            case 24:
                //榜单
                int rankLayoutId = layoutType == 0 ? R.layout.search_result_rank_list_item_layout : R.layout.search_result_rank_grid_item_layout;
                return new SearchRankViewHolder(mLayoutInflater.inflate(rankLayoutId, parent, false));

            case 20:
                // Always inflates the list layout, whatever layoutType is.
                int layoutID = R.layout.v6_search_offers_list_item_merge_supplier;
                view = mLayoutInflater.inflate(layoutID, parent, false);
                view.setOnClickListener(this);
                return new MergeSupplierOfferViewHolder(view);
        }
        // Reached for type 0 and for any type number not handled above.
        return null;
    }

    @Override
    public void onBindItemViewHolder(AliViewHolder holder, int position) {
        // Same bounds check as getNormalViewType. It also ensures dataList is non-empty before
        // preLoadIfNeeded reads it.
        if (null == dataList || dataList.size() == 0 || position >= dataList.size()) {
            return;
        }
        // Checked on every bind, before the row's own content, so scrolling near the end asks for
        // more data while the current rows are still being filled.
        preLoadIfNeeded(position);

        V6SearchItemModel itemModel = dataList.get(position);
        switch (getNormalViewType(position)) {
            case 22:
                if (holder instanceof BaseOfferViewHolder) {
                    BaseOfferViewHolder bHolder = (BaseOfferViewHolder) holder;
                    // Stores the adapter position in the offer model. updateFloatView later uses
                    // it to find this row's holder, so it must be refreshed whenever the row is
                    // bound.
                    itemModel.getSearchOfferModel().setOfferIndex(position);
                    bHolder.updateView(itemModel);
                    // onClick reads this tag and casts it back to V6SearchItemModel.
                    bHolder.itemView.setTag(itemModel);
                    holder.itemView.setTag(Integer.MAX_VALUE, this);
                    // Each binding path calls expoData, which reports a model only the first time
                    // it is seen, so rebinding after scrolling sends no duplicate exposure.
                    expoData(bHolder.itemView, "search_result_offer", itemModel, position, "offer");
                }
                break;
            case 1:
                if (holder instanceof SearchOfferTagViewHolder) {
                    SearchOfferTagViewHolder tHolder = (SearchOfferTagViewHolder) holder;
                    tHolder.updateView(itemModel.getWordList());
                }
                break;
            case 2:
                if (holder instanceof SearchOfferBottomViewHolder) {
                    SearchOfferBottomViewHolder bHolder = (SearchOfferBottomViewHolder) holder;
                    bHolder.updateView(itemModel.getRelaviteWords(), verticalProductFlag);
                    expoData(holder.itemView, "search_zero_less_relative_expose", itemModel, position, "zero_less");
                }
                break;
            case 3:
                if (holder instanceof SearchOfferZeroLessViewHolder) {
                    // Sets the flag again on bind, so a reused zero-less holder still blocks
                    // preloading after setList has cleared the flag.
                    mZeroLess = true;
                    ((SearchOfferZeroLessViewHolder) holder).updateView(3);
                }
                break;
            case 4:
                if (holder instanceof SearchOfferZeroLessViewHolder) {
                    mZeroLess = true;
                    ((SearchOfferZeroLessViewHolder) holder).updateView(4);
                }
                break;
            case 5:
                if (holder instanceof SearchAcitivityViewHolder) {
                    ((SearchAcitivityViewHolder) holder).updateView(itemModel.getSearchActivityModel());
                }
                break;
            case 18:
                //获取代销入口数据
                if (holder instanceof SearchDaixiaoViewHolder) {
                    ((SearchDaixiaoViewHolder) holder).updateView(itemModel.getSearchActivityModel());
                }
                break;
            case 17:
                if (holder instanceof SearchAcitivityAndDaixiaoViewHolder) {
                    ((SearchAcitivityAndDaixiaoViewHolder) holder).updateView(itemModel.getSearchActivityModel());
                }
                break;
            case 19:
                if (holder instanceof TopicMarketOfferViewHolder) {
                    TopicMarketOfferViewHolder tholder = (TopicMarketOfferViewHolder) holder;
                    tholder.updateView(itemModel.getSearchOfferModel());
                    tholder.itemView.setTag(itemModel);
                    expoData(tholder.itemView, "search_result_topic", itemModel, position, "topic");
                }
                break;
            case 21:
                if (holder instanceof KAShopOfferViewHolder) {
                    KAShopOfferViewHolder kaShopOfferViewHolder = (KAShopOfferViewHolder) holder;
                    kaShopOfferViewHolder.updateView(itemModel.getKaShopModel());
                    kaShopOfferViewHolder.itemView.setTag(itemModel);
                    expoData(kaShopOfferViewHolder.itemView, "search_result_ka", itemModel, position, "ka");
                }
                break;
            case 24:
                // Binds only when both the holder and the model have the rank subtypes. A plain
                // model with type 24 is left unbound.
                if (holder instanceof SearchRankViewHolder && itemModel instanceof SearchRankItemModel) {
                    ((SearchRankViewHolder) holder).updateView(((SearchRankItemModel) itemModel).getRankModel(), ((SearchRankItemModel) itemModel).getInfo());
                    expoData(holder.itemView, "search_result_rank", itemModel, position, "rank");
                }
                break;
            case 23:
                if (holder instanceof InnerFilterViewHolder && itemModel instanceof SnItemModel) {
                    InnerFilterViewHolder innerFilterViewHolder = (InnerFilterViewHolder) holder;
                    innerFilterViewHolder.updateView(((SnItemModel) itemModel).getSnModel());
                    expoData(innerFilterViewHolder.itemView, "search_result_inner", itemModel, position, "inner");
                }
                break;
            case 20:
                if (holder instanceof MergeSupplierOfferViewHolder) {
                    MergeSupplierOfferViewHolder mergeViewHolder = (MergeSupplierOfferViewHolder) holder;
                    // Only the tag is set, so that onClick can hand the model to the item click
                    // listener. No other data is bound here.
                    mergeViewHolder.itemView.setTag(itemModel);
                }
                break;
            default:
                break;
        }
    }

    private void preLoadIfNeeded(int position) {
        // Without a listener nothing is preloaded. For example, with 20 items, binding position 18
        // triggers preloading. A list of one item never matches, because size minus 2 is -1.
        if (mPreLoadListener == null) {
            return;
        }

        //绑定到倒数第二条时开始预加载更多
        if (position == dataList.size() - 2
                && canPreLoad()) {
            // Clearing the flag before calling the listener stops repeated binds of the same row
            // from firing again until the host sets it true after loading.
            preLoadFinished = false;//防止多次调用
            mPreLoadListener.preLoadMore();
        }
    }

    //最后一条数据且不是零少商品
    private boolean canPreLoad() {
        // All three conditions must hold: the host has marked the previous load as finished, no
        // zero-less row has appeared, and the last item is an ordinary offer of type 22. A null
        // last item also blocks preloading.
        if (!preLoadFinished) {
            return false;
        }
        V6SearchItemModel lastItem = dataList.get(dataList.size() - 1);
        return lastItem != null && !mZeroLess && lastItem.getItemType() == 22;
    }

    @Override
    public void onClick(View v) {
        // Any row click first closes an open tongkuan float, so the next screen is not entered
        // with a float still showing in the list.
        clearGestureFloat();
        mOnItemClickListener.onItemClick(v, (V6SearchItemModel) v.getTag());
    }

    public void clearGestureFloat() {
        // Only state 1 is reverted, to 2, and that row is refreshed. If the held item has any
        // other state, itemWithBSR is kept.
        if (itemWithBSR != null && itemWithBSR.getSearchOfferModel() != null && itemWithBSR.getSearchOfferModel().getShowTongkuan() == 1) {
            itemWithBSR.getSearchOfferModel().setShowTongkuan(2);
            updateFloatView(itemWithBSR);
            itemWithBSR = null;
        }
    }

    public void setFeatureWordClickListener(SearchOfferListView.FeatureWordClickListener signFeatureWordClickListener) {
        mFeatureWordClickListener = signFeatureWordClickListener;
    }

    public void setOnItemClickListener(V6OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void onTongkuanBtnClick(V6SearchItemModel searchItemModel) {
        if (searchItemModel == null || searchItemModel.getSearchOfferModel() == null) {
            return;
        }
        // The four branches differ only in the flags. For example, same design enabled and similar
        // design disabled logs hasSame=1,hasSimilar=0 together with the page id and offer id.
        if (searchItemModel.getSearchOfferModel().getSameDesign().isEnable()) {
            if (searchItemModel.getSearchOfferModel().getSimilarDesign().isEnable()) {
                UTLog.pageButtonClickExt("searchlist_more", "pageId=" + searchItemModel.getPageId() + ",hasSame=1,hasSimilar=1," + "offer_Id=" + searchItemModel.getSearchOfferModel().getOfferID());
            } else {
                UTLog.pageButtonClickExt("searchlist_more", "pageId=" + searchItemModel.getPageId() + ",hasSame=1,hasSimilar=0," + "offer_Id=" + searchItemModel.getSearchOfferModel().getOfferID());
            }
        } else {
            if (searchItemModel.getSearchOfferModel().getSimilarDesign().isEnable()) {
                UTLog.pageButtonClickExt("searchlist_more", "pageId=" + searchItemModel.getPageId() + ",hasSame=0,hasSimilar=1," + "offer_Id=" + searchItemModel.getSearchOfferModel().getOfferID());
            } else {
                UTLog.pageButtonClickExt("searchlist_more", "pageId=" + searchItemModel.getPageId() + ",hasSame=0,hasSimilar=0," + "offer_Id=" + searchItemModel.getSearchOfferModel().getOfferID());
            }
        }
        // After logging, the clicked item becomes the one held in itemWithBSR.
        doOfferBSRTransform(searchItemModel);
    }

    private void doOfferBSRTransform(V6SearchItemModel searchItemModel) {
        if (searchItemModel == null || searchItemModel.getSearchOfferModel() == null) {
            return;
        }
        // The previously held item is refreshed even if its state was already not 1. Only the
        // previous row's view is updated here, and the new item just has its state set to 1.
        if (itemWithBSR != null && itemWithBSR.getSearchOfferModel() != null) {
            if (itemWithBSR.getSearchOfferModel().getShowTongkuan() == 1) {
                itemWithBSR.getSearchOfferModel().setShowTongkuan(2);
            }
            updateFloatView(itemWithBSR);
        }
        // If the same item is clicked twice, it goes from 1 to 2, is refreshed, and is then set
        // back to 1 here.
        itemWithBSR = searchItemModel;
        itemWithBSR.getSearchOfferModel().setShowTongkuan(1);
    }

    @Override
    public void onTongkuanViewClick(V6SearchItemModel searchItemModel) {
        if (searchItemModel == null || searchItemModel.getSearchOfferModel() == null) {
            return;
        }
        // Sets state 2 regardless of the current value and clears itemWithBSR without checking
        // which item it holds.
        searchItemModel.getSearchOfferModel().setShowTongkuan(2);
        itemWithBSR = null;
        updateFloatView(searchItemModel);
    }

    private void updateFloatView(V6SearchItemModel searchItemModel) {
        if (searchItemModel == null || searchItemModel.getSearchOfferModel() == null) {
            return;
        }
        V6SearchOfferModel searchOfferModel = searchItemModel.getSearchOfferModel();
        // The offerIndex written during type 22 binding is the position used to find this row.
        int position = searchOfferModel.getOfferIndex();
        if (mRecyclerView == null) {
            notifyOfferItemChanged(searchOfferModel.getOfferIndex());
            return;
        }
        // The holder at that position is cast to BaseOfferViewHolder, which matches the type 22
        // rows whose offerIndex is set in onBindItemViewHolder.
        BaseOfferViewHolder baseOfferViewHolder = (BaseOfferViewHolder) mRecyclerView.findViewHolderForAdapterPosition(position);
        // If the row is off screen or not laid out, the change is applied on its next bind instead
        // of being animated.
        if (baseOfferViewHolder == null) {
            notifyOfferItemChanged(searchOfferModel.getOfferIndex());
            return;
        }
        // A visible row animates its float in place, with no rebind of the row.
        baseOfferViewHolder.handleFloatAnimation(searchItemModel);
    }

    private void notifyOfferItemChanged(int position) {
        // Negative positions are ignored, so a model whose offerIndex was never set to a valid
        // position causes no refresh.
        if (position < 0) {
            return;
        }
        notifyItemChanged(position);
    }

    /**
     * Builds a parameter map and sends one viewExpose event for page Page_V6SearchResult.
     * Parameters put later replace earlier ones with the same key.
     */
    private void expoData(View view, String eventName, V6SearchItemModel searchItemModel, int position, String type) {
        if (searchItemModel == null) {
            return;
        }

        // The expo flag lives on the model, so the once-only rule holds per model object. Models
        // in a list passed to a new setList are reported again only if their flag was never set.
        if (searchItemModel.isExpo()) {
            return;
        }
        // Set before any reporting, so the P4P impression URL below is also contacted at most once
        // per model.
        searchItemModel.setExpo(true);
        Map<String, String> params = new HashMap<>();
        params.put("scene", "search");

        // Only offer rows send the impression URL, and only when it is non-empty.
        if ("search_result_offer".equals(eventName)) {
            V6SearchOfferModel offerModel = searchItemModel.getSearchOfferModel();
            if (offerModel != null && !TextUtils.isEmpty(offerModel.getImpressionEurl())) {
                P4PHttpUtil.connectP4PUrl(String.valueOf(offerModel.getOfferID()), offerModel.getImpressionEurl());
            }
            if (searchItemModel.getSearchOfferModel() != null) {
                params.put("member_id", searchItemModel.getSearchOfferModel().getMemberId());
            }
        }

        // Every caller in this adapter passes a non-empty type, so object_type is always present
        // for these events.
        if (!TextUtils.isEmpty(type)) {
            params.put("object_type", type);
        }

        if (searchItemModel.getSearchOfferModel() != null) {
            params.put("offer_id", String.valueOf(searchItemModel.getSearchOfferModel().getOfferID()));

            // Theme offers report themeExtraSpm and the position. Other offers report the model's
            // own expo data and the page id.
            if (searchItemModel.getSearchOfferModel().getWapThemeInfoVO() != null) {
                params.put("expo_data", searchItemModel.getSearchOfferModel().getWapThemeInfoVO().themeExtraSpm);
                params.put("position", String.valueOf(position));
            } else if (searchItemModel.getSearchOfferModel() != null) {
                params.put("expo_data", searchItemModel.getSearchOfferModel().getExpoData());
                params.put("pageId", searchItemModel.getPageId());
            }
        }

        // Rows of subtype SnItemModel or SearchRankItemModel add their TrackInfo fields to the
        // map.
        if (searchItemModel instanceof SnItemModel) {
            SnItemModel snItemModel = (SnItemModel) searchItemModel;
            SnModel snModel = snItemModel.getSnModel();
            if (snModel != null) {
                updateTrackInfo(snModel.getTrackInfo(), params);
            }
        }

        if (searchItemModel instanceof SearchRankItemModel) {
            //榜单埋点更新
            updateTrackInfo(((SearchRankItemModel) searchItemModel).getInfo(), params);
        }

        //榜单数据
        if (searchItemModel instanceof SearchRankItemModel) {
            ((SearchRankItemModel) searchItemModel).getInfo();
        }

        if ("search_zero_less_relative_expose".equals(eventName)) {
            List<String> relativeWords = searchItemModel.getRelaviteWords();
            String relativeWordsStr = "";
            if (relativeWords != null) {
                // List.toString formats the words, for example "[shoes, bags]". With no words the
                // value is an empty string.
                relativeWordsStr = relativeWords.toString();
            }
            params.put("relative_word", relativeWordsStr);
        }

        // A KA shop model replaces any expo_data, member_id and position set earlier, and its own
        // index is used instead of the adapter position.
        if (searchItemModel.getKaShopModel() != null) {
            params.put("expo_data", searchItemModel.getKaShopModel().expoData);
            params.put("member_id", searchItemModel.getKaShopModel().memberId);
            params.put("position", String.valueOf(searchItemModel.getKaShopModel().index));
        }
        // The search keyword is read from the view's context, so the view must still be attached
        // to its activity context when this runs.
        params.put("se_keyword", SearchIntentUtil.getKey(view.getContext()));
        DataTrack.getInstance().viewExpose("Page_V6SearchResult", eventName, 0L, params, position);
    }

    private void updateTrackInfo(TrackInfo trackInfo, Map<String, String> params) {
        // A null TrackInfo adds nothing. Numeric fields are converted to strings, while string
        // fields are stored as returned and may be null.
        if (trackInfo != null) {
            params.put("jnTypeValue", trackInfo.getJnTypeValue());
            params.put("pos", String.valueOf(trackInfo.getPos()));
            params.put("query", trackInfo.getQuery());
            params.put("index", String.valueOf(trackInfo.getIndex()));
            params.put("jnType", trackInfo.getJnType());
            params.put("userId", String.valueOf(trackInfo.getUserId()));
            params.put("version", trackInfo.getVersion());
        }
    }

    // header, zero-result and merge-supplier types span both grid columns
    @Override
    public int getSpanSize(int pos) {
        // The argument is compared with the numbers used as view types in onCreateItemViewHolder.
        // Any other value, including 1, 19, 21, 22, 23 and 24, gives a span of one column.
        if (4 == pos
                || 2 == pos
                || 3 == pos
                || 5 == pos
                || 6 == pos
                || 17 == pos
                || 18 == pos
                || 20 == pos) {
            return 2;
        } else {
            return 1;
        }
    }
}
