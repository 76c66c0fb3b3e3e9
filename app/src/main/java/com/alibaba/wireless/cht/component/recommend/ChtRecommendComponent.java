/*
 * Shows the same-store recommendation section. createView sets up a three-column grid backed by
 * ChtRecommendAdapter. Each data change makes the header clickable only when linkUrl is set, then
 * requests recommendations with the VM's ids. A result with offers binds the first RecModel's name
 * and list. A failure or an empty result hides the host view by collapsing its height to 0. The
 * height from before the collapse is kept in mHostHeight so that a later successful result can
 * restore it.
 */
package com.alibaba.wireless.cht.component.recommend;

import android.content.Context;
import android.net.Uri;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cht.OfferConstants;
import com.alibaba.wireless.detail.netdata.offerdatanet.DataFetchCallBack;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferDataFetch;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.SameStoreRecommendResponseData;
import com.alibaba.wireless.detail.netdata.rec.RecModel;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.Handler_;

import java.util.List;

public class ChtRecommendComponent extends RocUIComponent<ChtRecommendVM> {

    private RecyclerView mRecRv;
    private View mHeaderView;
    private TextView mRecTv;
    private ChtRecommendAdapter mAdapter;
    /**
     * Null when nothing is saved. Otherwise it holds the host's layout height from before the
     * first collapse, and it is cleared once that height is restored.
     */
    private Integer mHostHeight;

    public ChtRecommendComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View root = LayoutInflater.from(mContext).inflate(R.layout.cbu_cht_detail_recommend_layout, null);
        mRecTv = root.findViewById(R.id.rec_tv);
        mHeaderView = root.findViewById(R.id.header_layout);
        mRecRv = root.findViewById(R.id.recycler_view);
        // Three columns per row. RecommendSpaceItemDecoration adds the spacing between cells.
        mRecRv.setLayoutManager(new GridLayoutManager(mContext, 3));
        mRecRv.addItemDecoration(new RecommendSpaceItemDecoration());
        mAdapter = new ChtRecommendAdapter();
        mRecRv.setAdapter(mAdapter);
        return root;
    }

    @Override
    protected void onDataChange() {
        super.onDataChange();
        // The header is clickable only when linkUrl is set. A listener from an earlier update is
        // removed when it is empty.
        if (!TextUtils.isEmpty(mData.linkUrl)) {
            mHeaderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DataTrack.getInstance().viewClick("","cht_recommend_more",OfferConstants.args);
                    Navn.from().to(Uri.parse(mData.linkUrl));
                }
            });
        } else {
            mHeaderView.setOnClickListener(null);
            mHeaderView.setClickable(false);
        }
        // A new request is sent on every data change. Its callbacks either bind the result or hide
        // the section.
        OfferDataFetch.reqChtRecommemd(mData.offerId, mData.sellerId, mData.categoryId, mData.version, mData.bizScene, new DataFetchCallBack<SameStoreRecommendResponseData.SlaveOffer>() {
            @Override
            public void onSucess(SameStoreRecommendResponseData.SlaveOffer data) {
                bindData(data);
            }

            @Override
            public void onFail() {
                dismiss();
            }
        });
    }

    private void bindData(SameStoreRecommendResponseData.SlaveOffer data) {
        // A null result, or one with no RecModel, hides the section the same way as a failed
        // request.
        if (data == null) {
            dismiss();
            return;
        }

        List<RecModel> recModels = data.marketRecModel;
        if (recModels == null || recModels.size() == 0) {
            dismiss();
            return;
        }

        // Only the first RecModel is used, both for the header text and for the grid.
        RecModel recModel = recModels.get(0);
        if (mHost != null) {
            mHost.setVisibility(View.VISIBLE);
            // The saved height is restored only once and then cleared, so the next dismiss saves a
            // fresh value.
            if (mHostHeight != null && mHost.getLayoutParams() != null) {
                mHost.getLayoutParams().height = mHostHeight;
                mHostHeight = null;
                mHost.requestLayout();
            }
        }
        mRecTv.setText(recModel.getRedName());
        mAdapter.setData(recModel.getOfferList());
    }

    private void dismiss(){
        // The hide is posted through Handler_, so it runs in a later message rather than inside
        // the callback.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if(mHost != null){
                    mHost.setVisibility(View.GONE);
                    if(mHost.getLayoutParams() != null) {
                        // Only the first collapse saves the height. A repeated dismiss would
                        // otherwise save 0 and lose the real height.
                        if (mHostHeight == null) {
                            mHostHeight = mHost.getLayoutParams().height;
                        }
                        mHost.getLayoutParams().height = 0;
                        mHost.requestLayout();
                    }
                }
            }
        });
    }

    @Override
    public Class<ChtRecommendVM> getTransferClass() {
        return ChtRecommendVM.class;
    }
}
