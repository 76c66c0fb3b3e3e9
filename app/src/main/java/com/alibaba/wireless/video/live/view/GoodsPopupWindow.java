/*
 * Popup that lists the goods of a live feed in a ListView under a count header. showPackage shows
 * the window, and then loadData requests the goods list for feedId, switching between loading,
 * no-data and no-network views and passing a non-empty result to setProductList. The adapter, the
 * count header and the item click handler all read the shared mProductList, and addProduct also
 * grows that list at its front. onCreateContentView creates the views and the adapter, so it must
 * have run before any list update or load.
 */
package com.alibaba.wireless.video.live.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.video.common.VideoApiConst;
import com.alibaba.wireless.video.live.mtop.LiveOfferData;
import com.alibaba.wireless.video.live.mtop.LiveOfferResponse;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.widget.view.CommonViewContexts;
import com.duanqu.qupai.recorder.R;
import com.taobao.taolive.TBLiveRuntime;
import com.taobao.taolive.thirdparty.IGoodsPackageStrategy;
import com.taobao.taolive.thirdparty.IImageStrategy;
import com.taobao.taolive.ui.model.Product;
import com.taobao.taolive.ui.view.BaseGoodsPackagePopupWindow;
import com.taobao.taolive.utils.TaoLiveConfig;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodsPopupWindow extends BaseGoodsPackagePopupWindow {
    /**
     * Shows the list size followed by 件货品, and is refreshed on every list change.
     */
    private TextView mGoodsCount;
    private ProductListAdapter mListAdapter;
    private ListView mListView;
    /**
     * Null until the first load or addProduct; setProductList replaces it with the caller's own
     * list.
     */
    private List<LiveOfferData.Offer> mProductList;
    private String feedId;
    private String userId;
    private CommonAssembleView rootView;
    private View noDataView;

    /**
     * Inserts at index 0 so the newest product shows first, creates the list when none exists yet,
     * and then refreshes the rows and the count.
     */
    @Override
    public void addProduct(Product product) {
        if(mProductList == null){
            mProductList = new ArrayList<>();
        }
        mProductList.add(0, new LiveOfferData.Offer(product));
        mListAdapter.notifyDataSetChanged();
        updateListHeight();
    }

    /**
     * feedId is sent as the request's feedId parameter, and both ids are also logged on item
     * clicks.
     */
    public GoodsPopupWindow(Context context, String feedId, String userId) {
        super(context);
        setUserId(feedId, userId);
    }

    /**
     * Leaves feedId and userId null until setUserId is called.
     */
    public GoodsPopupWindow(Context context, int themeResId, boolean bPopFromRight) {
        super(context, themeResId, bPopFromRight);
    }
    public void setUserId(String feedId, String userId) {
        this.feedId = feedId;
        this.userId = userId;
    }
    @Override
    public View onCreateContentView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.live_video_goods,null);
        mGoodsCount = (TextView)contentView.findViewById(R.id.title_count);
        ImageView close = (ImageView) contentView.findViewById(R.id.title_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mListView = (ListView) contentView.findViewById(R.id.listview);
        rootView = (CommonAssembleView) contentView.findViewById(R.id.commonview);
        noDataView = contentView.findViewById(R.id.no_data_layout);

        mListAdapter = new ProductListAdapter();
        mListView.setAdapter(mListAdapter);
        // The footer adds one row after the products; its position equals the list size, which the
        // bounds check in the click handler rejects.
        View footer = LayoutInflater.from(getContext()).inflate(R.layout.widget_footer_nomore, null);
        mListView.addFooterView(footer);
        // Item clicks are wired only in small-window mode; otherwise tapping a row does nothing.
        if (TaoLiveConfig.isSmallWindow()){
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mIsExecuteClickEvent) {
                        if (mProductList != null && position >= 0 && position < mProductList.size()) {
                            LiveOfferData.Offer product = mProductList.get(position);
                            // Without a goods strategy, neither navigation nor logging happens.
                            IGoodsPackageStrategy goodsPackageStrategy = TBLiveRuntime.getInstance().getGoodsPackageStrategy();
                            if (goodsPackageStrategy != null) {
                                goodsPackageStrategy.goToDetail(view,product.getProductModel());
                                HashMap<String,String> args = new HashMap<String,String>();
                                args.put("anchorId",userId);
                                if (TBLiveRuntime.getInstance().getLoginStrategy() != null) {
                                    args.put("AudienceId", TBLiveRuntime.getInstance().getLoginStrategy().getUserId());
                                } else {
                                    // Literal fallback value logged when no login strategy is
                                    // registered.
                                    args.put("AudienceId", "unknow");
                                }
                                args.put("LiveFeedId",feedId);
                                args.put("offerId","" + product.offerId );
                                UTLog.pageButtonClickExt("LiveRoomlistOfferClick",args);
                            }
                        }
                    }
                }
            });
        }
        return contentView;
    }
    /**
     * Once removeItemClickEvent clears this flag, nothing here sets it back, so item taps stay
     * ignored.
     */
    private boolean mIsExecuteClickEvent = true;
    /**
     * A null list is ignored and the current rows stay; a non-null list becomes the adapter data
     * directly.
     */
    public void setProductList(List<LiveOfferData.Offer> list) {
        if (list != null) {
            mProductList = list;
            mListAdapter.notifyDataSetChanged();
            updateListHeight();
        }
    }
    public void removeItemClickEvent(){
        mIsExecuteClickEvent=false;
    }
    /**
     * Only rewrites the count text, and it needs mProductList to be non-null.
     */
    private void updateListHeight() {
        mGoodsCount.setText(mProductList.size() + "件货品");
    }

    static class ViewHolder {
        public ImageView mImage;
        public TextView mTitle;
        public TextView mPrice;
    }

    class ProductListAdapter extends BaseAdapter {
        /**
         * Pattern ##0.00 keeps at least one integer digit and exactly two decimals, so 5 prints as
         * 5.00 and 0.5 as 0.50.
         */
        public DecimalFormat fnum = new DecimalFormat("##0.00");

        public ProductListAdapter() {
        }
        @Override
        public int getCount() {
            return mProductList != null ? mProductList.size() : 0;
        }

        /**
         * getView and the click handler read rows from mProductList by position, so no item object
         * or id is exposed here.
         */
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // Only newly inflated rows run findViewById; recycled rows reuse the ViewHolder stored
            // in their tag.
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.live_goods_item, null);
                holder = new ViewHolder();
                holder.mImage = (ImageView) view.findViewById(R.id.taolive_goods_item_image);
                holder.mTitle = (TextView) view.findViewById(R.id.taolive_goods_item_title);
                holder.mPrice = (TextView) view.findViewById(R.id.taolive_goods_item_price);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            LiveOfferData.Offer product = mProductList.get(i);
            IImageStrategy imageStrategy = TBLiveRuntime.getInstance().getImageStrategy();
            // Image loading is skipped when no image strategy is registered.
            if (imageStrategy != null) {
                imageStrategy.loadImage(holder.mImage,product.image);
            }
            holder.mTitle.setText(product.subject);
            holder.mPrice.setText(formatPrice(product.minPrice));
            return view;
        }

        /**
         * Shrinks the currency sign and the digits after the point to 75% and colors the whole
         * string. For 12.5 the text is ￥12.50: the spans cover index 0 for ￥ and indices 4 to 6
         * for 50, which leaves 12. at full size.
         */
        private CharSequence formatPrice(float price) {
            String spannableStr = "￥"+fnum.format(price);
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            stringBuilder.append(spannableStr);
            stringBuilder.setSpan(new RelativeSizeSpan(0.75f), 0, 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The format follows the default locale, so the separator may not be a point; in that
            // case only the sign is shrunk.
            if (spannableStr.indexOf(".")!=-1) {
                stringBuilder.setSpan(new RelativeSizeSpan(0.75f), spannableStr.indexOf(".")+1, spannableStr.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            ForegroundColorSpan span_1 = new ForegroundColorSpan(Color.parseColor("#ff7301"));
            // EXCLUSIVE_INCLUSIVE lets text appended at the end take the same color.
            stringBuilder.setSpan(span_1, 0, spannableStr.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            return stringBuilder;
        }
    }

    @Override
    public void showPackage() {
        show();
        loadData();
    }

    /**
     * Each call sends a new request, and the retry handlers below call it again.
     */
    private void loadData(){
        rootView.show("com.alibaba.wireless.widget.view.AlibabaLoadingView");
        MtopApi api = MtopApiManager.instance().getMtopRequest(VideoApiConst.GOODS_LIST);
        api.put("feedId",feedId);

        NetService netService = (NetService) ServiceManager.get(NetService.class);
        NetRequest netRequest = new NetRequest(api,LiveOfferResponse.class);
        netService.asynConnect(netRequest,new V5RequestListener2<LiveOfferData>(){

            @Override
            public void onUIDataArrive(Object apicontext, LiveOfferData res) {
                // A null or empty result shows the no-data layout and keeps whatever list was
                // shown before.
                if (res.resultModel != null && res.resultModel.size() != 0) {
                    noDataView.setVisibility(View.GONE);
                    setProductList(res.resultModel);
                } else {
                    noDataView.setVisibility(View.VISIBLE);
                }
                // The loading view is dismissed only here; the no-data and no-network callbacks
                // replace it with their own views instead.
                rootView.dismiss();
            }

            @Override
            public void onUIProgress(Object apicontext, String desc, int size, int total) {

            }

            @Override
            public void onUINoData() {
                rootView.show(CommonViewContexts.NO_DATA).handler(new AlibabaNoView.OnNoViewCallBack() {
                    @Override
                    public void tryAgainHandler() {
                        // Retrying re-runs the whole load, which shows the loading view again.
                        loadData();
                    }
                });
            }

            @Override
            public void onUINoNet() {

                rootView.show(CommonViewContexts.NO_NET).handler(new AlibabaNoView.OnNoViewCallBack() {
                    @Override
                    public void tryAgainHandler() {
                        loadData();
                    }
                });
            }
        });

    }
}
