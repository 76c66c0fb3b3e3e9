/*
 * Search screen for forwarded offers: a keyword from the input field goes to ForwardListVM.search,
 * and the results fill mOfferRecyclerView. bindView wires the return, submit, scroll and
 * back-to-top controls, while clicks inside list items arrive as ItemClickEvent and ViewClickEvent
 * on the main thread. A more-button click opens that item's popup, tracked in mPopItem and
 * mPopLayout, whose delete button hands off to DeleteClickListener. Deletions set refreshListData,
 * which finish() sends back as a result extra. Each method first offers its call to
 * surgeon$dispatch under its own id and skips its local body when the call is taken.
 */
package com.alibaba.wireless.offersupply.search;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.nav2.NavRouter;
import app.shopcart.common.ToastUtil;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.mvvm.support.extra.view.IView;
import com.alibaba.wireless.offersupply.base.ABaseActivity;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import forward2.ForwardItemVM;
import forward2.ForwardListVM;

import ut.ItemClickEvent;
import ut.ViewClickEvent;

import viewmodel.ItemViewModel;

public class ForwardSearchOfferActivity extends ABaseActivity<ForwardListVM> {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Set in bindView; isSecondPage casts its layout manager to LinearLayoutManager, so the list
     * needs a linear layout.
     */
    protected TRecyclerView mOfferRecyclerView;

    /**
     * Item whose popup is open, or null; the more-button handler compares against it so a second
     * tap on the same item does not reopen the popup.
     */
    private ForwardItemVM mPopItem;
    /**
     * Popup layout most recently shown; kept after hiding so hidePopUp can check its visibility on
     * later calls.
     */
    private LinearLayout mPopLayout;
    /**
     * Package-private so DeleteClickListener and DeleteConfirmCallback can set it after a
     * deletion; finish() returns it to the caller.
     */
    boolean refreshListData;
    /**
     * Assigned in bindView after the scroll listener is added; the listener reads it only when
     * scroll callbacks arrive.
     */
    private ImageView backBtn;

    @Override
    public int inflatLayoutRes() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return R.layout.activity_forward_search_offer;
    }

    /**
     * Has no body besides the dispatch check, so this method fetches nothing; the list is filled
     * through the submit handler's search call.
     */
    @Override
    public void loadData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
        }
    }

    @Override
    public ForwardListVM createViewModel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ForwardListVM) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return new ForwardListVM();
    }

    @Override
    public void bindView(View fragment, Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, fragment, savedInstanceState});
            return;
        }
        // Leaving through this button runs the overridden finish(), so the caller still gets
        // refreshListData.
        findViewById(R.id.v5_common_return_layout).setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(final View v) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                finish();
            }
        });

        // Declared final so the editor and submit listeners below can read the field.
        final EditText searchInput = findViewById(R.id.v5_search_input_txt);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, v, actionId, event});
                }
                // Only IME_ACTION_SEARCH from this field is mapped to a submit click, so the
                // keyboard key and the button share one search path; returning false reports the
                // action as not consumed.
                if (v.getId() == R.id.v5_search_input_txt) {
                    switch (actionId) {
                        case EditorInfo.IME_ACTION_SEARCH:
                            findViewById(R.id.v5_search_input_submit).performClick();
                            break;
                    }
                }
                return false;
            }
        });
        findViewById(R.id.v5_search_input_submit).setOnClickListener(new View.OnClickListener() {
                                                                              private static transient ISurgeon $surgeonFlag;

                                                                              @Override
                                                                              public void onClick(View v) {
                                                                                  ISurgeon surgeon = $surgeonFlag;
                                                                                  if (InstrumentAPI.support(surgeon, "1")) {
                                                                                      surgeon.surgeon$dispatch("1", new Object[]{this, v});
                                                                                      return;
                                                                                  }
                                                                           /* 隐藏软键盘*/
                                                                                  InputMethodManager imm = (InputMethodManager) ForwardSearchOfferActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                                                                                  // Hides the keyboard if it is open and leaves it
                                                                                  // closed otherwise. It
                                                                                  // runs before the empty check, so it happens even
                                                                                  // when no search is made.
                                                                                  imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                                                                                  // The text is used as typed, without trimming: for
                                                                                  // example two spaces have length 2, pass the isEmpty
                                                                                  // check and are searched.
                                                                                  String keyword = searchInput.getText().toString();
                                                                                  // An empty field shows a hint toast and returns
                                                                                  // before search, so no new query is made.
                                                                                  if (TextUtils.isEmpty(keyword)) {
                                                                                      ToastUtil.showToast("请输入关键字查询");
                                                                                      return;
                                                                                  }
                                                                                  getViewModel().search(keyword);
                                                                              }
                                                                          }

        );
        // The scroll listener keeps backBtn in step with isSecondPage, both during scrolling and
        // once scrolling stops.
        mOfferRecyclerView = findViewById(R.id.offer_list);
        mOfferRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView,
                                                   int newState) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, recyclerView, newState});
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                // Only SCROLL_STATE_IDLE is handled; dragging and settling states change nothing
                // here.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Any Throwable from the position check or the visibility change is
                        // printed and swallowed, leaving the button as it was.
                        try {
                            if (isSecondPage() == true) {
                                backBtn.setVisibility(View.VISIBLE);
                            } else {
                                backBtn.setVisibility(View.INVISIBLE);
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }

                        break;
                }
            }

            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx,
                                         int dy) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, recyclerView, dx, dy});
                    return;
                }
                // Recomputed on every scroll step, so the button appears or disappears as the
                // threshold is crossed mid-scroll.
                super.onScrolled(recyclerView, dx, dy);
                if (isSecondPage() == true) {
                    backBtn.setVisibility(View.VISIBLE);
                } else {
                    backBtn.setVisibility(View.INVISIBLE);
                }
            }
        });
        backBtn = findViewById(R.id.back_button);
        backBtn.setOnClickListener(new View.OnClickListener() {
                                       private static transient ISurgeon $surgeonFlag;

                                       @Override
                                       public void onClick(View v) {
                                           ISurgeon surgeon = $surgeonFlag;
                                           if (InstrumentAPI.support(surgeon, "1")) {
                                               surgeon.surgeon$dispatch("1", new Object[]{this, v});
                                               return;
                                           }
                                           // Jumps straight to the first item without a smooth
                                           // scroll.
                                           mOfferRecyclerView.scrollToPosition(0);
                                       }
                                   }

        );
    }

    /**
     * True once the last visible item position passes 6: with positions 0 to 6 on screen it
     * returns false, and when position 7 becomes visible it returns true and the back button
     * shows.
     */
    private boolean isSecondPage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) mOfferRecyclerView.getLayoutManager();
        int position = layoutManager.findLastVisibleItemPosition();
        return position > 6;
    }

    /**
     * 当点击了item上的更多按钮后
     */
    private void showPopMenuByClickMore(View itemView, ForwardItemVM itemVm) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, itemView, itemVm});
            return;
        }
        // A tap on the item layout itself opens its popup directly; otherwise the view's ancestors
        // are searched for that layout.
        if (itemView.getId() == R.id.item_offer_layout) {
            handleShowPopUp(itemView, itemVm);
            return;
        }

        // Walks up from the tapped view and stops at the first ancestor with id item_offer_layout;
        // if none exists before the chain ends, no popup opens.
        ViewParent parent = itemView.getParent();
        while (parent != null && parent instanceof ViewGroup) {
            ViewGroup parentGroup = (ViewGroup) parent;
            if (parentGroup.getId() == R.id.item_offer_layout) {
                handleShowPopUp(parentGroup, itemVm);
                break;
            }
            parent = parent.getParent();
        }
    }

    private void handleShowPopUp(View itemView, ForwardItemVM itemVm) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, itemView, itemVm});
            return;
        }
        // The offer id is read now and bound into the DeleteClickListener below, so the delete
        // targets the item that opened this popup.
        final String offerId = itemVm.getData().getString("id");
        // Recorded before the popup shows, so the ViewClickEvent handler can tell which item is
        // open.
        mPopItem = itemVm;
        // Looked up inside the item view, so each row has its own popup and mPopLayout points to
        // the one in this row.
        mPopLayout = itemView.findViewById(R.id.layout_popup);
        // A tap on the popup outside its buttons closes it.
        mPopLayout.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                ForwardSearchOfferActivity.this.hidePopUp();
            }
        });
        TextView itemPopupDelBtn = mPopLayout.findViewById(R.id.popup_btn_del);
        // A new DeleteClickListener is attached on each opening, replacing the one bound to an
        // offer previously shown in this row.
        itemPopupDelBtn.setOnClickListener(new DeleteClickListener(this, offerId));
        mPopLayout.setVisibility(View.VISIBLE);
        // Made visible before the fade-in starts, so the animation plays on a shown view.
        mPopLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha_in));
    }

    final void hidePopUp() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        // Does nothing to the layout when no popup was ever shown or it is already hidden, so
        // repeated calls only clear mPopItem.
        if (mPopLayout != null && mPopLayout.getVisibility() == View.VISIBLE) {
            mPopLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha_out));
            mPopLayout.setVisibility(View.GONE);
        }
        // mPopItem is cleared whenever the local body runs, so the next more-button tap on the
        // same item opens the popup again.
        if (mPopItem != null) {
            mPopItem = null;
        }
    }

    @Override
    public void onDataEvent(IView.DataEvent dataEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, dataEvent});
            return;
        }
        // The base class handles the event first; this override only switches between the empty
        // view and the content container.
        super.onDataEvent(dataEvent);
        View emptyView = findViewById(R.id.search_empty);
        View contentView = getRootView().findViewById(R.id.lay_content_container);
        // Result and message events show the empty view when needsLoad() is true and the content
        // otherwise; a load start always shows the content; any other event leaves both views
        // unchanged.
        if (dataEvent instanceof IView.ResultEvent || dataEvent instanceof IView.MessageEvent) {
            if (getViewModel().needsLoad()) {
                contentView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        } else if (dataEvent instanceof IView.LoadStartedEvent) {
            emptyView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ItemClickEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, event});
            return;
        }
        // The clicked item's JSON gives the offer id and nonPublic flag; fastjson's
        // getBooleanValue yields false when the key is missing, so such items take the public
        // detail path.
        ForwardItemVM itemViewModel = (ForwardItemVM) event.getItem().getItemData();
        goDetail(itemViewModel.getData().getString("id"), itemViewModel.getData().getBooleanValue("nonPublic"));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ViewClickEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, event});
            return;
        }
        // Read before hidePopUp can clear it, so the comparison below uses the item that was open
        // when the event arrived.
        ForwardItemVM item = mPopItem;

        int viewClickId = event.getView().getId();
        if (R.id.fav_home_item_more == viewClickId) {
            ForwardItemVM eventItem = (ForwardItemVM) event.getData();
            // A different item closes the current popup and opens the new one; the same item
            // leaves its popup open and only logs the click.
            if (eventItem != item) {
                hidePopUp();
                showPopMenuByClickMore(event.getView(), eventItem);
            }

            UTLog.pageButtonClick("Forward_CardBtn_MoreOperation");
        } else if (R.id.business_record == viewClickId) {
            ItemViewModel itemViewModel = (ForwardItemVM) event.getData();
            // Opens the business record screen by action name, passing the offer id, seller
            // identifiers and three flags taken from the item's JSON.
            Intent intent = new Intent("com.alibaba.android.workbench.offersupply.forward.businessrecord");
            intent.putExtra("offerId", ((JSONObject) itemViewModel.getData()).getString("id"));
            intent.putExtra("sellerMemberId", ((JSONObject) itemViewModel.getData()).getString("memberId"));
            intent.putExtra("sellerUserId", ((JSONObject) itemViewModel.getData()).getString("sellerId"));
            intent.putExtra("nonPublic", ((JSONObject) itemViewModel.getData()).getBooleanValue("nonPublic"));
            intent.putExtra("microSupply", ((JSONObject) itemViewModel.getData()).getBooleanValue("microSupply"));
            intent.putExtra("expire", ((JSONObject) itemViewModel.getData()).getBooleanValue("expire"));
            IntentPackageAdapter.startActivity(this, intent);
            UTLog.pageButtonClick("Forward_CardBtn_MireVo");
        } else if (R.id.order == viewClickId) {
            ItemViewModel itemViewModel = (ForwardItemVM) event.getData();
            // Expired offers ignore the order button entirely, without navigation or logging.
            if (((JSONObject) itemViewModel.getData()).getBooleanValue("expire")) {
                return;
            }

            // nonPublic picks one of two page addresses; in both the offer id fills the single %s
            // slot before NavRouter navigates.
            if (((JSONObject) itemViewModel.getData()).getBooleanValue("nonPublic") == true) {
                String url = String.format("https://cui.m.shop.example/weex/wgsc/930.html?__positionId__=wgsc&__pageId__=930&__weex__=true&offerId=%s&autoAgented=true"
                        , ((JSONObject) itemViewModel.getData()).getString("id"));
                NavRouter.create(this).navigate(Uri.parse(url));
            } else {
                String url = String.format("http://native.m.market.example/detail/page/index.html?sk=consign&offerId=%s"
                        , ((JSONObject) itemViewModel.getData()).getString("id"));
                NavRouter.create(this).navigate(Uri.parse(url));
            }
            UTLog.pageButtonClick("Forward_CardBtn_Order");
        }
    }

    @Override
    public void finish() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        // The result is always RESULT_OK carrying refreshListData, which is false until one of the
        // delete paths sets it.
        Intent intent = new Intent();
        intent.putExtra("refreshListData", refreshListData);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    private void goDetail(String itemId, boolean nonPublic) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, itemId, nonPublic});
            return;
        }
        // nonPublic chooses between two detail page addresses, with the item id placed in the %s
        // slot of the chosen one.
        if (nonPublic == true) {
            String url = String.format("https://cui.m.shop.example/weex/wgsc/930.html?__positionId__=wgsc&__pageId__=930&__weex__=true&offerId=%s&autoAgented=false"
                    , itemId);
            NavRouter.create(null).navigate(Uri.parse(url));
        } else {
            String url = String.format("http://detail.m.shop.example/page/index.html?sk=consign&offerId=%s", itemId);
            NavRouter.create(null).navigate(Uri.parse(url));
        }
    }
}
