/*
 * Shows the logged-in member's browsing footprints with a delete mode. onCreate wires the views
 * and title bar, then requests data; the request listener turns response models into list items on
 * its thread callback and groups them by date with GroupSectionUtil. Its UI callback then shows
 * the list or the empty view and shows or hides the title's delete menu to match. Entering delete
 * mode swaps a delete/cancel layout into the title, and pull to refresh reloads without the
 * loading indicator. hasData and listData carry the result from the thread callback to the UI
 * callback.
 */
package com.alibaba.wireless.v5.myali.mytrack;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DateUtil;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.v5.V5BaseActivity;
import com.alibaba.wireless.v5.myali.mytrack.adapter.V6MyTrackAdapter;
import com.alibaba.wireless.v5.myali.mytrack.view.V6MyTrackListView;
import com.alibaba.wireless.v5.myali.mytrack.view.V6MyTrackNoDataView;
import com.alibaba.wireless.v5.request.V5RequestApi;
import com.alibaba.wireless.v5.request.V5RequestListener;
import com.alibaba.wireless.v5.request.myali.V6MyFootprintResponseData;
import com.alibaba.wireless.v5.request.myali.V6MyFootprintResponseModel;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;
import com.alibaba.wireless.widget.view.CommonViewContexts;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class V6MyTrackActivity extends V5BaseActivity implements View.OnClickListener,
        V6MyTrackAdapter.TrackClearListener, PullToRefreshBase.OnRefreshListener {

    private AlibabaTitleBarView mV6TitleView;
    private MenuInfo mInfo;

    private V6MyTrackListView mV6MyTrackListView;
    private TextView mDeleteButton;
    private V6MyTrackNoDataView mV6MyTrackNoDataView;

    private View mTrackDeleteLayout;
    private TextView mTrackDelete;
    private TextView mTrackDeleteCancle;

    /**
     * Two decimals with at least one integer digit: 5 gives "5.00", 0.3 gives "0.30", 1234.5 gives
     * "1234.50".
     */
    private DecimalFormat fnum = new DecimalFormat("##0.00");

    // 删除模式 true表示当前为删除模式
    private boolean mIsDeleteState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v6_myali_track_layout);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        mIsDeleteState = false;
        findView();
        initTitleView();
        showTrackListView();
        // The first load shows the loading indicator; refreshes pass false.
        requestData(true);
        UTLog.pageButtonClick("AMMyFootprintViewController");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 查找View
     */
    private void findView() {
        mV6MyTrackListView = (V6MyTrackListView) findViewById(R.id.myali_track_listview);
        mV6MyTrackNoDataView = (V6MyTrackNoDataView) findViewById(R.id.myali_track_no_data_view);
    }

    /**
     * 初始化Title
     */
    private void initTitleView() {
        mV6TitleView = (AlibabaTitleBarView) findViewById(R.id.v5_myali_actionbar);
        mV6TitleView.setVisibility(View.VISIBLE);
        mV6TitleView.setTitleType(1);
        mV6TitleView.setTitle("我的足迹");

        // The delete menu enters delete mode through deleteStateChange.
        mInfo = new MenuInfo(1002,
                R.drawable.v6_titleview_icon_delete, "",
                new MenuInfo.MenuClickListener() {
                    @Override
                    public void OnClickListener(int index) {
                        UTLog.pageButtonClick("myali_btn_delete_click");
                        deleteStateChange(true);
                    }
                });
        mV6TitleView.setBarMenu(mInfo);

        // Hidden until onUIDataArriveSafe finds data.
        mV6TitleView.setBarMenuVisibility(mInfo, View.GONE);
        // Inflated once with no parent; deleteStateChange attaches it to the title bar on first
        // entry into delete mode.
        mTrackDeleteLayout = getLayoutInflater().inflate(R.layout.track_delete_title, null);

        mTrackDelete = (TextView) mTrackDeleteLayout.findViewById(R.id.delete);
        mTrackDeleteCancle = (TextView) mTrackDeleteLayout.findViewById(R.id.cancle);

        mTrackDeleteCancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteStateChange(false);
            }
        });

        mV6TitleView.addMoreModelFront(new MenuInfo(
                "收藏夹",
                R.drawable.v6_titleview_icon_fav,
                0,
                new MenuInfo.MenuClickListener() {
                    @Override
                    public void OnClickListener(int index) {
                        Intent intent = new Intent("com.alibaba.android.fav");
                        startActivity(intent);
                    }
                }));

        mTrackDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes through the list view, then leaves delete mode, the same as the bottom
                // delete button.
                mV6MyTrackListView.deleteTrackData();
                deleteStateChange(false);
            }
        });
    }

    /**
     * Toggles delete mode and tells the list view; the layout is attached only while it has no
     * parent, so repeated entries don't add it twice.
     */
    private void deleteStateChange(boolean isDeleteState) {
        mIsDeleteState = isDeleteState;
        if (isDeleteState) {
            if (mTrackDeleteLayout.getParent() == null) {
                mV6TitleView.setAllCustomView(mTrackDeleteLayout);
            }
            mTrackDeleteLayout.setVisibility(View.VISIBLE);
        } else {
            mTrackDeleteLayout.setVisibility(View.GONE);
        }
        mV6MyTrackListView.notifyDeleteStateChange(isDeleteState);

        // The bottom delete button and clear listener are wired lazily on the first toggle,
        // whether entering or leaving.
        if (mDeleteButton == null) {
            mDeleteButton = (TextView) findViewById(R.id.myali_track_delete_button);
            mDeleteButton.setOnClickListener(this);
            mV6MyTrackListView.setTrackClearListener(this);
        }
    }

    private void showTrackListView() {
        mV6MyTrackListView.setVisibility(View.VISIBLE);
        // Also registers this activity for pull-to-refresh each time the list is shown.
        mV6MyTrackListView.setRefreshListener(this);
    }

    private void dismissTrackListView() {
        mV6MyTrackListView.setVisibility(View.GONE);
    }

    private void showNoDataView() {
        mV6MyTrackNoDataView.setVisibility(View.VISIBLE);
    }

    /**
     * Clear callback from the list view: swaps the list for the empty view and hides the delete
     * menu.
     */
    @Override
    public void onTrackClear() {
        dismissTrackListView();
        showNoDataView();
        mV6TitleView.setBarMenuVisibility(mInfo, View.GONE);

    }

    private void requestData(boolean showLoading) {
        // Without a network, only the no-network state is shown, handled by this activity, and no
        // request is sent.
        if (PhoneInfo.checkNetWork(this)) {
            if (showLoading) {
                mV6MyTrackListView.show(CommonViewContexts.LOADING).handler("正在加载我的足迹...");
            }
            String memberId = LoginStorage.getInstance().getMemberId();
            V5RequestApi.requestFootprintData(memberId, callBack);
        } else {
            mV6MyTrackListView.show(CommonViewContexts.NO_NET)
                    .handler(this);
        }
    }

    @Override
    public void onRefresh() {
        requestData(false);
    }

    /**
     * Written by onThreadDataArrive and read by onUIDataArriveSafe; hasData is reset first, so a
     * null response or empty content leaves it false and the empty view shows.
     */
    private boolean hasData;
    private List<V6TrackOfferListItemData> listData;
    private V5RequestListener<V6MyFootprintResponseData> callBack = new V5RequestListener<V6MyFootprintResponseData>() {

        public void onThreadDataArrive(Object apicontext, V6MyFootprintResponseData res) {
            hasData = false;
            if (res != null) {
                listData = new ArrayList<V6TrackOfferListItemData>();
                List<V6MyFootprintResponseModel> result = res.getContent();
                if (result != null && result.size() > 0) {
                    for (V6MyFootprintResponseModel o : result) {
                        V6TrackOfferListItemData d = new V6TrackOfferListItemData();
                        // Offer ids must be decimal number strings, otherwise parseLong throws
                        // NumberFormatException.
                        d.setOfferID(Long.parseLong(o.getOfferId()));
                        d.setCity(o.getCity());
                        d.setDealNum(o.getSaleQuantity());
                        d.setImgUrl(o.getImageUrl());
                        d.setPrice(fnum.format(o.getPrice()));
                        // A non-positive discount falls back to the price: price 12.5 with
                        // discount 0 gives "12.50" for both.
                        if (o.getDiscount() > 0.0d) {
                            d.setDiscount(fnum.format(o.getDiscount()));
                        } else {
                            d.setDiscount(fnum.format(o.getPrice()));
                        }
                        // Only items with zkSource 2 get the tag; others keep the item's default
                        // tag.
                        if (o.getZkSource() == 2) {
                            d.setTag("手机专享价");
                        }
                        d.setTitle(o.getTitle());
                        d.setUnit(o.getUnit());
                        // This date label is the grouping key in GroupSectionUtil, so equal labels
                        // must be adjacent in the response order.
                        d.setDate(DateUtil.getMmDdApeendToadyandYesterday(o.getActionTime()));

                        // 是否相似
                        String isSimilar = o.getIsSimilar();
                        // Only the exact string "true" marks an item similar; null, empty or any
                        // other value gives false.
                        if (!TextUtils.isEmpty(isSimilar) && "true".equals(isSimilar)) {
                            d.setSimilar(true);
                        } else {
                            d.setSimilar(false);
                        }
                        // Type 0 marks offer rows; GroupSectionUtil uses type 1 for date headers.
                        d.setType(0);
                        listData.add(d);
                    }

                    if (listData.size() > 0) {
                        // Grouping only runs when at least one item was built, and only then is
                        // hasData set.
                        listData = GroupSectionUtil.calculateGroupSection(listData);
                        hasData = true;
                    }
                }
            }
        }

        public void onUIDataArrive(Object apicontext, V6MyFootprintResponseData res) {
            // Any exception while updating the UI shows the list view's error state instead of
            // propagating.
            try {
                onUIDataArriveSafe(apicontext, res);
            } catch (Exception e) {
                mV6MyTrackListView.show(V6MyTrackListView.class.getName())
                        .handler(true);
            }
        }

        public void onUIDataArriveSafe(Object apicontext, V6MyFootprintResponseData res) {
            // The loading indicator is dismissed in both outcomes, including after a silent
            // refresh.
            mV6MyTrackListView.dismiss(CommonViewContexts.LOADING);
            if (hasData) {
                mV6MyTrackListView.setList(listData);
                showTrackListView();
                mV6TitleView.setBarMenuVisibility(mInfo, View.VISIBLE);
            } else {
                showNoDataView();
                mV6TitleView.setBarMenuVisibility(mInfo, View.GONE);
            }
        }

        @Override
        public void onUIProgress(Object apicontext, String retType, int arg2, int arg3) {
        }
    };

    @Override
    public void onClick(View v) {
        // Only the bottom delete button is handled; it deletes and leaves delete mode like the
        // title's delete action.
        switch (v.getId()) {
            case R.id.myali_track_delete_button:
                mV6MyTrackListView.deleteTrackData();
                deleteStateChange(false);
                break;
            default:
                break;
        }
    }
}
