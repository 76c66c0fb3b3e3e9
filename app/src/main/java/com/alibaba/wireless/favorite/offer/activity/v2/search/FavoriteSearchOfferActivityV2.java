/*
 * Search screen for favorited offers. The submit button, which the keyboard's search action also
 * triggers, hands a non-empty keyword to FavoriteSearchVM. The view model's data events then
 * switch between the result list and an empty view. Event-bus handlers run on the main thread and
 * react to list rows: item clicks open the offer detail page, view clicks open similar or
 * same-offer pages, coupon acquisition or a favorite toggle, and position events log a
 * benefit-exposure record. A scroll listener shows a back-to-top button once the list is scrolled
 * far enough, and that button scrolls back to position zero.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.search;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.favorite.base.ABaseActivity;
import com.alibaba.wireless.favorite.coupon.activity.AcquireCouponActivity;
import com.alibaba.wireless.favorite.offer.activity.v2.find.FavoriteSameOfferActivityV2;
import com.alibaba.wireless.favorite.offer.activity.v2.find.FavoriteSimilarOfferActivityV2;
import com.alibaba.wireless.mvvm.support.extra.view.IView;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

import ut.ItemClickEvent;
import event.PositionEvent;
import ut.ViewClickEvent;
import favorite.search.FavoriteSearchVM;
import favorite.search.FavoriteItemVM;
import viewmodel.ItemWrapper;
import app.nav2.NavRouter;
import app.ui.util.ToastUtils;
import viewmodel.ItemViewModel;

public class FavoriteSearchOfferActivityV2
        extends ABaseActivity<FavoriteSearchVM> {

    private ImageView trackBtn;
    /**
     * Back-to-top button; its visibility is set only by the scroll listener registered in
     * bindView.
     */
    private ImageView backBtn;

    protected TRecyclerView mOfferRecyclerView;

    @Override
    public int inflatLayoutRes() {
        return R.layout.activity_fav2018_search_offer;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        this.findViewById(R.id.v5_common_return_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final EditText searchInput = (EditText) this.findViewById(R.id.v5_search_input_txt);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Maps the keyboard's search action to a submit click so both paths share the same
                // blank-input check; returning false lets default editor handling continue.
                if (v.getId() == R.id.v5_search_input_txt && actionId == EditorInfo.IME_ACTION_SEARCH) {
                    FavoriteSearchOfferActivityV2.this.findViewById(R.id.v5_search_input_submit).performClick();
                }
                return false;
            }
        });

        this.findViewById(R.id.v5_search_input_submit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard if it is open and leaves it closed otherwise.
                imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                String key = searchInput.getText().toString();
                // Blank input only shows a toast and no search is sent.
                if (TextUtils.isEmpty(key)) {
                    ToastUtils.showToast("请输入关键字查询");
                } else {
                    getViewModel().search(key);
                }
            }
        });

        mOfferRecyclerView = (TRecyclerView) findViewById(R.id.offer_list);
        // Both callbacks recompute back-button visibility: onScrolled during motion, and the idle
        // state once more after scrolling stops.
        mOfferRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Errors from the visibility check are printed and ignored, so they do not
                    // propagate out of the scroll callback.
                    try {
                        if (isSecondPage()) {
                            backBtn.setVisibility(View.VISIBLE);
                        } else {
                            backBtn.setVisibility(View.INVISIBLE);
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isSecondPage()) {
                    backBtn.setVisibility(View.VISIBLE);
                } else {
                    backBtn.setVisibility(View.INVISIBLE);
                }
            }
        });

        trackBtn = (ImageView) findViewById(R.id.track_button);
        trackBtn.setOnClickListener(new TraceHomeClickListener());

        // Assigned after the scroll listener is registered; the listener reads this field only
        // when scroll callbacks fire.
        backBtn = (ImageView) findViewById(R.id.back_button);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to the first row without animation, which also brings the last visible
                // position back under the threshold in isSecondPage.
                mOfferRecyclerView.scrollToPosition(0);
            }
        });
    }

    @Override
    public FavoriteSearchVM createViewModel() {
        return new FavoriteSearchVM();
    }

    @Override
    public void onDataEvent(IView.DataEvent event) {
        super.onDataEvent(event);
        View emptyView = this.findViewById(R.id.search_empty);
        View listView = this.getRootView().findViewById(R.id.lay_content_container);
        if (event instanceof IView.ErrorEvent || event instanceof IView.NoMoreDataEvent) {
            if (getViewModel().needsLoad()) {
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        } else if (event instanceof IView.ReloadEvent) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds exposure tracking parameters for the row at the event's position and logs them under
     * Fav_CardBtn_ReceiveRights; rows with no favoriteBenefitModels log nothing.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PositionEvent event) {
        int position = event.getPosition();
        // Any failure, such as a bad position, an unexpected item type or a missing field, is
        // caught and dropped, so no exposure is logged for that row.
        try {
            FavoriteSearchVM vm = this.getViewModel();
            if (vm != null) {
                ItemWrapper wrapper = (ItemWrapper) vm.getListField().get().get(position);
                ItemViewModel item = (FavoriteItemVM) wrapper.getItemViewModel();
                if (null == item || null == ((JSONObject) item.getData()).getJSONArray("favoriteBenefitModels")) {
                    return;
                }
                HashMap<String, String> kv = new HashMap<String, String>();
                kv.put("offerID", ((JSONObject) item.getData()).getString("id"));
                kv.put("buyerId", UserInfoManager.getInstance().getLoginId());
                JSONArray benefitModels = ((JSONObject) item.getData()).getJSONArray("favoriteBenefitModels");
                if (null != benefitModels && benefitModels.size() > 0) {
                    // Only the first two benefits are used: with five benefits length is 2, with
                    // one it is 1.
                    int length = benefitModels.size() > 2 ? 2 : benefitModels.size();
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < length; ++i) {
                        JSONObject json = benefitModels.getJSONObject(i);
                        String icon = json.getString("benefitIcon");
                        // Each invitationId is followed by a comma, so two benefits give "a,b,"
                        // with a trailing comma.
                        sb.append(json.getString("invitationId"));
                        sb.append(",");
                        // A null benefitIcon throws here and the outer catch drops the whole
                        // record. Otherwise each benefit overwrites cardType, so the later one
                        // wins; a member card followed by a coupon sets both ids and leaves
                        // cardType as coupon until the check below.
                        if (icon.startsWith("member")) {
                            kv.put("cardType", "membershipCard");
                            kv.put("membershipCardId", json.getString("itemId"));
                        } else {
                            kv.put("cardType", "coupon");
                            kv.put("couponId", json.getString("itemId"));
                        }
                    }
                    // Two benefits always report both, whatever their types.
                    if (length == 2) {
                        kv.put("cardType", "both");
                    }
                    kv.put("invitationIds", sb.toString());
                }
                // Fills whichever id no benefit supplied with the login id, so both keys are
                // always present; for example, a single member-card benefit leaves couponId equal
                // to the login id.
                if (!kv.containsKey("couponId")) {
                    kv.put("couponId", UserInfoManager.getInstance().getLoginId());
                }
                if (!kv.containsKey("membershipCardId")) {
                    kv.put("membershipCardId", UserInfoManager.getInstance().getLoginId());
                }

                UTLog.viewExpose("Fav_CardBtn_ReceiveRights", kv);
            }
        } catch (Exception e) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ItemClickEvent event) {
        FavoriteItemVM itemVM = (FavoriteItemVM) event.getWrapper().getItemData();
        goDetail(itemVM.getData().getString("id"),
                itemVM.getData().getBooleanValue("nonPublic"));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ViewClickEvent event) {
        int target = event.getView().getId();
        // The find-similar view doubles as a toggle: its selected state picks the similar-offer
        // flow, otherwise the same-offer flow.
        if (target == R.id.fav_find_item_find_similar) {
            if (event.getView().isSelected()) {
                goSimilar(event);
            } else {
                goSame(event);
            }
        } else if (target == R.id.fav_find_item_coupon_layout) {
            FavoriteItemVM vm = (FavoriteItemVM) event.getItem();
            // Starts the coupon activity with the row's sellerId and offerId as bundle extras.
            Intent intent = new Intent();
            intent.setClass(this, AcquireCouponActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("sellerId", vm.getData().getString("sellerId"));
            bundle.putString("offerId", vm.getData().getString("id"));
            intent.putExtras(bundle);
            IntentPackageAdapter.startActivity(this, intent);
        } else if (target == R.id.fav_find_item_fav) {
            FavoriteItemVM vm = (FavoriteItemVM) event.getItem();
            vm.toggleFavorite();
        }
    }

    /**
     * Prefers a server-provided similarOfferUrl routed through NavRouter; only when it is empty or
     * missing does it fall back to the local similar-offer activity keyed by offerId.
     */
    public void goSimilar(ViewClickEvent event) {
        FavoriteItemVM vm = (FavoriteItemVM) event.getItem();
        String similarUrl = vm.getData().getString("similarOfferUrl");
        if (!TextUtils.isEmpty(similarUrl)) {
            NavRouter.create(null).navigate(Uri.parse(similarUrl));
            return;
        }
        Intent intent = new Intent(this, FavoriteSimilarOfferActivityV2.class);
        intent.putExtra("offerId", vm.getData().getString("id"));
        IntentPackageAdapter.startActivity(this, intent);
    }

    /**
     * Formats the offer id, unescaped, into one of two fixed page URLs: a weex page for non-public
     * offers and the standard detail page otherwise.
     */
    private void goDetail(String offerId, boolean nonPublic) {
        if (nonPublic) {
            String url = String.format("https://cui.m.market.example/weex/wgsc/930.html?__positionId__=wgsc&__pageId__=930&__weex__=true&offerId=%s&autoAgented=false", offerId);
            NavRouter.create(null).navigate(Uri.parse(url));
        } else {
            String url = String.format("http://detail.m.market.example/page/index.html?offerId=%s", offerId);
            NavRouter.create(null).navigate(Uri.parse(url));
        }
    }

    /**
     * Follows the same URL-first, activity-fallback pattern as goSimilar, using sameOfferUrl and
     * the same-offer activity.
     */
    private void goSame(ViewClickEvent event) {
        FavoriteItemVM vm = (FavoriteItemVM) event.getItem();
        String url = vm.getData().getString("sameOfferUrl");
        if (!TextUtils.isEmpty(url)) {
            NavRouter.create(null).navigate(Uri.parse(url));
            return;
        }
        Intent intent = new Intent(this, FavoriteSameOfferActivityV2.class);
        intent.putExtra("offerId", vm.getData().getString("id"));
        IntentPackageAdapter.startActivity(this, intent);
    }

    // The back-to-top button is shown once the list is scrolled past its first items.
    private boolean isSecondPage() {
        // Requires the list to use a LinearLayoutManager; any other manager fails this cast.
        LinearLayoutManager lm = (LinearLayoutManager) mOfferRecyclerView.getLayoutManager();
        int lastItem = lm.findLastVisibleItemPosition();
        // Example: when positions 0 to 7 are visible, lastItem is 7 and the button shows; while
        // the last visible position is 6 or less it stays hidden.
        return (lastItem > 6);
    }
}
