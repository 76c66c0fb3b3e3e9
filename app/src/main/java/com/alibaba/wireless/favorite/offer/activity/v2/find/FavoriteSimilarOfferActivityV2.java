/*
 * Lists offers related to one source offer, named by the "offerId" intent extra and loaded by a
 * SimilarOfferViewModel built with true. bindView wires the title bar, the empty layout with its
 * retry button, the offer RecyclerView with a scroll listener that shows or hides a back-to-top
 * button, and the track button. Load results reach onDataEvent and handleDataSuccess, which post
 * CommonAssembleEvent and RefreshEvent objects on the view model's EventBus to set the list state.
 * Main-thread EventBus subscribers send taps to the detail page, a nested similar list, the coupon
 * screen or a favorite toggle, and log benefit exposure for items by position.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.find;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.favorite.base.ABaseActivity;
import com.alibaba.wireless.favorite.coupon.activity.AcquireCouponActivity;
import com.alibaba.wireless.favorite.widget.FavTitleView;
import com.alibaba.wireless.mvvm.support.extra.view.IView;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.APagingVM;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

import app.nav2.NavRouter;
import ut.ItemClickEvent;
import event.PositionEvent;
import ut.ViewClickEvent;
import offer.similar.OfferItemViewModel;
import offer.similar.SimilarOfferViewModel;
import viewmodel.ItemWrapper;

/**
 * 相似货品列表页
 */
public class FavoriteSimilarOfferActivityV2 extends ABaseActivity<SimilarOfferViewModel> {
    /**
     * Static hook checked at the start of each method; when InstrumentAPI.support accepts it for
     * that method's key, the call goes to it with this and the arguments, and the body below is
     * skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Assigned in bindView; isSecondPage and the back-to-top button read it, so they only work
     * once bindView has run.
     */
    protected TRecyclerView mOfferRecyclerView;

    /**
     * Protected so a subclass can change the title after calling super.bindView.
     */
    protected FavTitleView mFavTitleView;

    /**
     * Shown by handleDataSuccess below the source offer when there are no related offers, and
     * hidden at the start of each success.
     */
    protected View emptyView;

    protected View emptyRetryBtn;

    private ImageView trackBtn;

    /**
     * Back-to-top button; its visibility is driven by the scroll listener through isSecondPage.
     */
    private ImageView backBtn;

    @Override
    public int inflatLayoutRes() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return R.layout.activity_fav2018_find_offer;
    }

    /**
     * Treats the list as scrolled past its first screen once the last visible adapter position is
     * above 6. For example, a last visible position of 6 gives false and 7 gives true. The layout
     * manager must be a LinearLayoutManager because of the cast.
     */
    private boolean isSecondPage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) mOfferRecyclerView.getLayoutManager();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        return lastPosition > 6;
    }

    @Override
    public void bindView(View rootView, Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, rootView, savedInstanceState});
            return;
        }
        // Views are looked up in the inflated layout before any listener below can use them; the
        // title bar is shown without the favorite action or the search view.
        mFavTitleView = (FavTitleView) findViewById(R.id.fav2018_title_view);
        mFavTitleView.setVisibility(View.VISIBLE);
        mFavTitleView.showFavAction(false);
        mFavTitleView.setSearchViewVisible(View.GONE);
        mFavTitleView.setTitle("相似货品");

        emptyView = findViewById(R.id.fav_find_empty_layout);
        emptyRetryBtn = findViewById(R.id.fav_find_empty_btn_retry);
        emptyRetryBtn.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                // Retry asks the view model to load its data again from the start.
                getViewModel().reload();
            }
        });

        mOfferRecyclerView = (TRecyclerView) findViewById(R.id.offer_list);
        // This listener refers to backBtn, which is assigned further down in this method.
        mOfferRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, recyclerView, dx, dy});
                    return;
                }
                super.onScrolled(recyclerView, dx, dy);
                // Back-to-top is visible while the list is past position 6. Otherwise it is set to
                // INVISIBLE, so it keeps its layout space.
                if (isSecondPage()) {
                    backBtn.setVisibility(View.VISIBLE);
                } else {
                    backBtn.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, recyclerView, newState});
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                // Repeats the visibility check once scrolling settles; any Throwable is printed
                // and swallowed so the listener never throws.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    try {
                        if (isSecondPage()) {
                            backBtn.setVisibility(View.VISIBLE);
                        } else {
                            backBtn.setVisibility(View.INVISIBLE);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        trackBtn = (ImageView) findViewById(R.id.track_button);
        // The track button opens the tracking home page through TraceClickListener.
        trackBtn.setOnClickListener(new TraceClickListener());

        backBtn = (ImageView) findViewById(R.id.back_button);
        backBtn.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                // 回到列表顶部
                mOfferRecyclerView.scrollToPosition(0);
            }

        });
    }

    /**
     * For a MessageEvent, the default handling runs only while the view model still needsLoad.
     * Otherwise the list is told that data loaded and that there is no more to page, so it shows
     * what it has. Every other event type goes straight to the parent.
     */
    @Override
    public void onDataEvent(IView.DataEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, event});
            return;
        }
        if (event instanceof IView.MessageEvent) {
            if (getViewModel().needsLoad()) {
                super.onDataEvent(event);
            } else {
                getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
                getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA)); // 没有更多
            }
        } else {
            super.onDataEvent(event);
        }
    }

    /**
     * Picks one of three outcomes. If needsLoad is true and a source offer exists, the list loads
     * with the source offer, the empty layout is shown and refresh is disabled. If needsLoad is
     * true with no source offer, the full empty page is posted. Otherwise the list loads and, for
     * a paging view model, handlePagingLogic runs 300 ms later on Handler_'s handler.
     */
    @Override
    public void handleDataSuccess() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        // Resets the empty layout first, so a success after an earlier empty result does not leave
        // it showing.
        emptyView.setVisibility(View.GONE);
        EventBus eventBus = getViewModel().getEventBus();

        if (getViewModel().needsLoad()) {
            SimilarOfferViewModel similarOfferViewModel = getViewModel();
            if (similarOfferViewModel.sourceOffer != null) { // 源offer存在的话，至少有该offer
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
                emptyView.setVisibility(View.VISIBLE);
                eventBus.post(new RefreshEvent(RefreshEvent.DISABLE_REFRESH)); // 禁止再分页加载
            } else { // 源offer不存在
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA)); // 空页面
            }
        } else {
            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
            if (getViewModel() instanceof APagingVM) {
                // The 300 ms delay lets the list take the ON_DATA_LOAD event posted just above
                // before paging logic runs.
                Handler_.getHandler().postDelayed(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void run() {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        handlePagingLogic();
                    }
                }, 300);
            }
        }
    }

    /**
     * 点击查看某个item对应的相似货品
     */
    public void goSimilar(ViewClickEvent event) {
        // Opens another instance of this screen for the tapped item's "id", so similar lists can
        // nest one inside another.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, event});
            return;
        }
        OfferItemViewModel offerItemViewModel = (OfferItemViewModel) event.getItemViewModel();

        Intent intent = new Intent(this, FavoriteSimilarOfferActivityV2.class);
        intent.putExtra("offerId", offerItemViewModel.getData().getString("id"));
        IntentPackageAdapter.startActivity(this, intent);
    }

    @Override
    public SimilarOfferViewModel createViewModel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (SimilarOfferViewModel) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // True selects similar mode; FavoriteSameOfferActivityV2 overrides this to pass false.
        return new SimilarOfferViewModel(getIntent().getStringExtra("offerId"), true);
    }

    /**
     * A tap on a whole row opens the detail page for that row's offer "id".
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ItemClickEvent itemClickEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, itemClickEvent});
            return;
        }
        OfferItemViewModel offerItemViewModel = (OfferItemViewModel) itemClickEvent.getItemWrapper().getItemData();
        goDetail(offerItemViewModel.getData().getString("id"));
    }

    /**
     * Routes a click by the clicked view's id. The header opens detail for the intent's source
     * offer, and item buttons open a similar list or the coupon screen or toggle a favorite. The
     * head favorite button toggles the source offer, and an unmatched id does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ViewClickEvent viewClickEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, viewClickEvent});
            return;
        }
        View view = viewClickEvent.getView();
        int viewId = view.getId();
        if (viewId == R.id.top_layout) {
            // 点击打开detail
            goDetail(getIntent().getStringExtra("offerId"));
        } else if (viewId == R.id.fav_find_item_find_similar) {
            // 点击查看某个item对应的相似货品
            goSimilar(viewClickEvent);
        } else if (viewId == R.id.fav_find_item_coupon_layout) {
            // 点击查看某个item对应货品卖家发行的优惠
            OfferItemViewModel offerItemViewModel = (OfferItemViewModel) viewClickEvent.getItemViewModel();
            // The coupon screen receives the tapped item's sellerId and id as extras "sellerId"
            // and "offerId".
            Intent intent = new Intent();
            intent.setClass(this, AcquireCouponActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("sellerId", offerItemViewModel.getData().getString("sellerId"));
            bundle.putString("offerId", offerItemViewModel.getData().getString("id"));
            intent.putExtras(bundle);

            IntentPackageAdapter.startActivity(this, intent);
        } else if (viewId == R.id.fav_item_coupon_layout) {
            // 点击查看当前相似货品/同款货品对应源offer的货品卖家发行的优惠
            SimilarOfferViewModel similarOfferViewModel = getViewModel();
            // Uses the source offer held by the view model rather than a list item, taking its
            // sellerId and id.
            JSONObject sourceOffer = similarOfferViewModel.sourceOffer;

            Intent intent = new Intent();
            intent.setClass(this, AcquireCouponActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("sellerId", sourceOffer.getString("sellerId"));
            bundle.putString("offerId", sourceOffer.getString("id"));
            intent.putExtras(bundle);

            IntentPackageAdapter.startActivity(this, intent);
        } else if (viewId == R.id.fav_find_item_fav) {
            // 点击对该item对应的offer进行收藏/取消收藏
            OfferItemViewModel offerItemViewModel = (OfferItemViewModel) viewClickEvent.getItemViewModel();
            // Toggles favorite state on the tapped item only; the source offer has its own toggle
            // in the branch below.
            offerItemViewModel.toggleFavorite();
        } else if (viewId == R.id.fav_find_head_item_fav) {
            // 点击对源offer进行收藏/取消收藏
            getViewModel().toggleFavorite();
        }
    }

    /**
     * Logs an exposure event for the item at the reported position. The item is fetched from the
     * view model's list, unwrapped from ItemWrapper and cast to OfferItemViewModel, and it is
     * logged only when it has a "favoriteBenefitModels" array. Any Exception during lookup or
     * building, such as a bad position, is caught and ignored, so it only skips the log.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PositionEvent positionEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, positionEvent});
            return;
        }
        int pos = positionEvent.getPosition();
        try {
            SimilarOfferViewModel similarOfferViewModel = getViewModel();
            if (similarOfferViewModel != null) {
                OfferItemViewModel offerItemViewModel = (OfferItemViewModel) ((ItemWrapper)similarOfferViewModel.getListField().get().get(pos)).getViewModel();
                if (offerItemViewModel != null) {
                    if (offerItemViewModel.getData().getJSONArray("favoriteBenefitModels") == null) {
                        // 无权益无曝光
                    } else {
                        HashMap<String,String> paramsMap = new HashMap<String, String>();
                        // 有权益时曝光
                        paramsMap.put("offerID", offerItemViewModel.getData().getString("id"));
                        paramsMap.put("buyerId", UserInfoManager.getInstance()
                                .getLoginId());

                        JSONArray jsonArray = offerItemViewModel.getData().getJSONArray("favoriteBenefitModels");
                        StringBuilder idStringBuilder = new StringBuilder();
                        if (jsonArray != null && jsonArray.size() > 0) {
                            // At most the first two benefits are read. cardType is overwritten on
                            // each pass, so it ends as the last card's type unless two were read,
                            // when it becomes "both". For example, a member card then a coupon
                            // gives both ids, cardType "both" and invitationIds "a,b,". One coupon
                            // gives cardType "coupon" and "a,". An empty array logs only offerID
                            // and buyerId.
                            int cardNum = (jsonArray.size() > 2) ? 2 : jsonArray.size();
                            for (int i = 0; i < cardNum; i++) {
                                JSONObject cardContent = jsonArray.getJSONObject(i);
                                String benefitIcon = cardContent.getString("benefitIcon");
                                idStringBuilder.append(cardContent.getString("invitationId")).append(",");
                                // A benefitIcon starting with "member" marks a membership card;
                                // any other value is treated as a coupon.
                                if (benefitIcon.startsWith("member")) {
                                    paramsMap.put("cardType", "membershipCard");
                                    paramsMap.put("membershipCardId", cardContent.getString("itemId"));
                                } else {
                                    paramsMap.put("cardType", "coupon");
                                    paramsMap.put("couponId", cardContent.getString("itemId"));
                                }
                            }
                            if (cardNum == 2) {
                                paramsMap.put("cardType", "both");
                            }
                            paramsMap.put("invitationIds", idStringBuilder.toString());
                        }
                        UTLog.viewExpose("Fav_CardBtn_ReceiveRights", paramsMap);
                    }
                }
            }
        } catch (Exception exception) {

        }
    }

    /**
     * Puts the offer id into the detail page URL's offerId query and navigates there with
     * NavRouter; String.format writes a null id as "null".
     */
    private void goDetail(String offerId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, offerId});
            return;
        }
        NavRouter.create(null).navigate(
                Uri.parse(String.format("http://detail.m.market.example/page/index.html?offerId=%s", offerId)));
    }
}
