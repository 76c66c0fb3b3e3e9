/*
 * Shows a horizontally scrolling strip of recommended offers. Construction inflates the layout and
 * connects a RecyclerView to a RecommendAdapter. setOfferData later requests recommendations for
 * the current offer and passes the resulting list to that same adapter. The adapter is created in
 * initView, which every constructor calls, so it already exists when the fetch callback uses it.
 * Only the first recommendation group's offers are shown; a missing template model or an empty
 * response leaves the current list unchanged.
 */
package com.alibaba.wireless.detail_dx.bottombar.recommend;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.detail.netdata.offerdatanet.DataFetchCallBack;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferDataFetch;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.SameStoreRecommendResponseData;
import com.alibaba.wireless.detail.netdata.rec.RecModel;
import com.alibaba.wireless.detail_dx.bottombar.recommend.adapter.RecommendAdapter;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.model.DXTempModel;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;

public class RecommendView extends FrameLayout {

    private RecommendAdapter mAdapter;

    public RecommendView(@NonNull Context context) {
        super(context);
        initView();
    }

    public RecommendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RecommendView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        // Inflated with attachToRoot false and then added explicitly, so the layout root becomes a
        // child of this FrameLayout; the findViewById below searches the children and only finds
        // the RecyclerView after this addView.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.cht_cht_detail_bottom_recommend_layout,this,false);
        addView(contentView);
        RecyclerView recommendRv = findViewById(R.id.recommend_rv);
        // Horizontal and not reversed, so items run left to right and scroll sideways.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,false);
        recommendRv.setLayoutManager(layoutManager);
        mAdapter = new RecommendAdapter();
        recommendRv.setAdapter(mAdapter);
        recommendRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item, including the last, gets 10dp of right spacing converted to pixels;
                // left, top and bottom keep what the superclass set.
                outRect.right = DisplayUtil.dipToPixel(10);
            }
        });
    }

    /**
     * Reads the offer, seller, category and selected-scene ids from the template model and
     * requests recommendations with them. The result arrives later through the callback, so the
     * strip fills in asynchronously. data itself must be non-null.
     */
    public void setOfferData(DXOfferDetailData data){
        //获取DXOfferDetailData中的TempModel
        DXTempModel tempModel = data.getTempModel();
        if(tempModel == null){
            return;
        }
        //offerid
        String offerId = tempModel.getOfferId();
        //SellerId
        String sellerId = tempModel.getSellerMemberId();
        //类目id
        String postCategoryId = tempModel.getPostCategoryId();
        //选中的场景
        String scene = tempModel.getSelectedScene();

        //请求推荐数据
        OfferDataFetch.reqChtRecommemd(offerId, sellerId, postCategoryId, "3.0", scene,new DataFetchCallBack<SameStoreRecommendResponseData.SlaveOffer>() {
            @Override
            public void onSucess(SameStoreRecommendResponseData.SlaveOffer slaveOffer) {
                //拿到推荐数据
                if(slaveOffer != null && slaveOffer.marketRecModel != null && slaveOffer.marketRecModel.size() > 0){
                    RecModel recModel = slaveOffer.marketRecModel.get(0);
                    if(recModel != null){
                        // The adapter update is posted through Handler_ rather than applied inside
                        // the network callback. Its notifyDataSetChanged touches the RecyclerView,
                        // which Android only allows from the thread that owns the view.
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.setData(recModel.getOfferList());
                            }
                        });

                    }
                }
            }

            @Override
            public void onFail() {

            }
        });
    }
}
