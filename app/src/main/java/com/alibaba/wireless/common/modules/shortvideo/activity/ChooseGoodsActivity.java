/*
 * Lets the user pick one product from a paged, title-searchable list and hands it back to the
 * calling screen under the "offer" extra with RESULT_OK. The domain model is built lazily in
 * getDomainModel with a first-page search request. refresh rewrites that request from the search
 * box, and formatLoadMoreMtopApi advances its page for load-more. Event-bus handlers on the main
 * thread route title-bar clicks, list picks, pull-to-refresh gestures and load results. Leaving by
 * back also returns RESULT_OK, but with no "offer" extra, so callers tell a pick apart by that
 * extra.
 */
package com.alibaba.wireless.common.modules.shortvideo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.UIKFeatureActivity;
import com.alibaba.wireless.common.modules.shortvideo.model.ChooseRelatedGoodsDomainModel;
import com.alibaba.wireless.common.modules.shortvideo.model.OfferDetail;
import com.alibaba.wireless.common.modules.shortvideo.mtop.MtopAlibabaOffervideoSearchofferinusershopResponse;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.EditText_;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 选择关联商品首页
 */
public class ChooseGoodsActivity extends UIKFeatureActivity {
    /**
     * Created once by getDomainModel. refresh checks it for null, but formatLoadMoreMtopApi and
     * the CommonAssembleEvent handler dereference it directly, so getDomainModel must have run
     * before those are reached.
     */
    private ChooseRelatedGoodsDomainModel chooseRelatedGoodsDomainModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_related_goods);
        AlibabaTitleBarView titleBarView = findViewById(R.id.title_bar);
        if (titleBarView != null) {
            titleBarView.setVisibility(View.VISIBLE);
            titleBarView.setTitleType(1);
            titleBarView.setTitle("选择商品");
            (titleBarView.findViewById(R.id.v5_common_more_btn)).setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final ClickEvent event) {
        // Clicks are told apart by the id of the source view.
        int id = event.getSource().getId();
        if (id == R.id.title_back) {
            // An empty intent marks the exit as a cancel, because it carries no "offer" extra.
            Intent retValue = new Intent();
            setResult(RESULT_OK, retValue);
            finish();
        } else if (id == R.id.icon_search_good) {
            // The search icon reruns the query with the search box text and shows the loading
            // indicator.
            refresh(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final ListItemClickEvent event) {
        // The adapter's current item is taken to be an OfferDetail, and a null item is ignored.
        OfferDetail offerDetail = (OfferDetail) event.getListAdapter()
                .getItemData();
        if (offerDetail != null) {
            boolean hasBinded = offerDetail.isHasBindingVideo();
            // An offer already bound to a video needs the user's confirmation before it is
            // returned. Otherwise it is returned at once.
            if (hasBinded) {
                final Dialog actorsDialog = new Dialog(this,
                        R.style.alipay_bind_dialog);
                actorsDialog.setContentView(R.layout.video_item_dialog);
                TextView tvTitle = actorsDialog.findViewById(R.id.share_title);
                TextView tvDelete = actorsDialog.findViewById(R.id.dialog_delete);
                TextView tvCancle = actorsDialog.findViewById(R.id.dialog_cancel);
                tvTitle.setText("已有视频绑定该商品，是否还要继续绑定?");
                tvDelete.setText("确认");
                tvDelete.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent retValue = new Intent();
                        // Same "offer" key that getDomainModel reads from the launching intent, so
                        // caller and result share one extra name.
                        retValue.putExtra("offer", offerDetail);
                        ChooseGoodsActivity.this.setResult(RESULT_OK, retValue);
                        if (actorsDialog != null) {
                            actorsDialog.dismiss();
                        }
                        ChooseGoodsActivity.this.finish();
                    }
                });
                tvCancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actorsDialog != null) {
                            actorsDialog.dismiss();
                        }
                    }
                });
                // Showing is posted through the handler, so the dialog opens on a later pass of
                // the message loop rather than inside the click dispatch.
                Handler_.getInstance().post(new Runnable() {
                    public void run() {
                        actorsDialog.show();
                    }
                });
            } else {
                Intent retValue = new Intent();
                retValue.putExtra("offer", offerDetail);
                setResult(RESULT_OK, retValue);
                finish();
            }

        }
    }

    @Override
    public IDomainModel getDomainModel() {
        if (chooseRelatedGoodsDomainModel == null) {
            // The offer the caller passed in is handed to the model and may be null if none was
            // supplied.
            OfferDetail bindedOffer = (OfferDetail) getIntent().getSerializableExtra("offer");
            MtopApi api = new MtopApi();
            // First request: page 1, 10 items per page, empty title, isWeigong false. refresh
            // writes the same set again.
            api.API_NAME = "mtop.alibaba.offervideo.searchofferinusershop";
            api.responseClass = MtopAlibabaOffervideoSearchofferinusershopResponse.class;
            api.put("title", "");
            api.put("page", 1);
            api.put("pageSize",
                    10);
            api.put("isWeigong", false);
            chooseRelatedGoodsDomainModel = new ChooseRelatedGoodsDomainModel(api,bindedOffer);
        }

        return chooseRelatedGoodsDomainModel;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final DragToRefreshFeatureEvent event) {
        switch (event.getAction()) {
            case REFRESH:
                refresh(false);
                break;
            case LOAD_MORE:
                loadMore();
                break;
        }
    }

    @Override
    public void formatLoadMoreMtopApi(MtopApi api) {
        // The next page is the model's current page plus one. For example, current page 2 requests
        // page 3.
        api.put("page", chooseRelatedGoodsDomainModel.myFollowUIModel.currentPage + 1);
    }

    private void refresh(boolean showloading) {
        if (chooseRelatedGoodsDomainModel != null) {
            MtopApi api = chooseRelatedGoodsDomainModel.getApi();
            // Only this search API has the title and page parameters that are rewritten below.
            if (api.API_NAME.equals("mtop.alibaba.offervideo.searchofferinusershop")) {
                EditText_ editText = findViewById(R.id.search_edit);
                String title_q = editText.getText().toString().trim();
                if (title_q != null) {
                    api.put("title", title_q);
                    // A new search always restarts at page 1, so stale load-more paging is
                    // dropped.
                    api.put("page", 1);
                    api.put("pageSize",
                            10);
                    api.put("isWeigong", false);
                    loadData(showloading);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        // After a first load or a load-more, exactly one state is posted to the view model. An
        // empty result gives NO_DATA, the last page gives NO_MORE_DATA, and any other result gives
        // RESET, which re-enables loading more.
        if (event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD
                || event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE) {
            if (chooseRelatedGoodsDomainModel.isNoData()) {
                chooseRelatedGoodsDomainModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            } else if (chooseRelatedGoodsDomainModel.isLastPage()) {
                chooseRelatedGoodsDomainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                // The page is read back from the request parameters. If page 1 is already the last
                // page, no toast is shown. If page 3 is the last page, the "no more data" toast
                // appears.
                Object currentpage = chooseRelatedGoodsDomainModel.getApi().get("page");
                if (Integer.parseInt(currentpage.toString()) != 1) {
                    ToastUtil.showToast("亲，没有更多数据了");
                }
            } else {
                chooseRelatedGoodsDomainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
            }

        } else if (event.getAction().equals(CommonAssembleEvent.Action.RETRY)) {
            // Retry reloads with the current request parameters and shows the loading indicator.
            loadData(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean pop = true;
        // Back ends the screen like the title-bar back button, with an empty result, and returns
        // false. Other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            pop = false;
            Intent retValue = new Intent();
            setResult(RESULT_OK, retValue);
            finish();
        } else {
            pop = super.onKeyDown(keyCode, event);
        }
        return pop;
    }

    /**
     * Only delegates to the superclass. No state of this screen is released here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
