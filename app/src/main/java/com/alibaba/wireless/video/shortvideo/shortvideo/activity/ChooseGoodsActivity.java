/*
 * Lets the user search offers in their own shop and pick one, which goes back to the caller as the
 * "offer" extra with RESULT_OK. getDomainModel lazily builds the search request (empty title, page
 * 1, ten per page) together with the domain model that holds the list. Main-thread event-bus
 * handlers then drive searching, pull-to-refresh, load-more and the list-state events. Picking an
 * offer that already has a bound video first asks for confirmation in a dialog. Backing out
 * through the title bar or the back key also returns RESULT_OK, but with no extra.
 */
package com.alibaba.wireless.video.shortvideo.shortvideo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.UIKFeatureActivity;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.shortvideo.shortvideo.model.ChooseRelatedGoodsDomainModel;
import com.alibaba.wireless.common.modules.shortvideo.model.OfferDetail;
import com.alibaba.wireless.common.modules.shortvideo.mtop.MtopAlibabaOffervideoSearchofferinusershopResponse;
import com.alibaba.wireless.widget.EditText_;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class ChooseGoodsActivity extends UIKFeatureActivity {
    /**
     * Created lazily in getDomainModel and read by refresh, formatLoadMoreMtopApi and the
     * CommonAssembleEvent handler. The handler dereferences it without a null check, so
     * getDomainModel must have run before data events arrive.
     */
    private ChooseRelatedGoodsDomainModel chooseRelatedGoodsDomainModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_related_goods);
        AlibabaTitleBarView titleBar = (AlibabaTitleBarView)this.findViewById(R.id.title_bar);
        if(titleBar != null) {
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setTitleType(1);
            titleBar.setTitle("选择商品");
            // The title bar's more button is hidden but keeps its space.
            titleBar.findViewById(R.id.v5_common_more_btn).setVisibility(View.INVISIBLE);
        }

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        int id = event.getSource().getId();
        // The result carries no "offer" extra here, so the caller has to tell "backed out" from
        // "picked" by whether the extra is present.
        if (id == R.id.title_back) {
            Intent intent = new Intent();
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (id == R.id.icon_search_good) {
            // The search icon reruns the query with the typed keywords; pull-to-refresh calls the
            // same method but passes false.
            refresh(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        final OfferDetail offerDetail = (OfferDetail)event.getListAdapter().getItemData();
        if(offerDetail != null) {
            // An offer that already has a bound video needs explicit confirmation; an unbound one
            // is returned at once in the else branch.
            if(offerDetail.isHasBindingVideo()) {
                final Dialog dialog = new Dialog(this, R.style.short_video_del_dialog);
                dialog.setContentView(R.layout.video_item_dialog);
                TextView textView = (TextView)dialog.findViewById(R.id.share_title);
                TextView del = (TextView)dialog.findViewById(R.id.dialog_delete);
                TextView cancel = (TextView)dialog.findViewById(R.id.dialog_cancel);


                textView.setText("已有视频绑定该商品，是否还要继续绑定?");
                del.setText("确认");
                // Confirming returns the offer in the same way as the unbound path, and the dialog
                // is dismissed before finish.
                del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("offer", offerDetail);
                        setResult(Activity.RESULT_OK, intent);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        finish();
                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
                // The dialog is shown through a post to Handler_, not directly inside this event
                // handler.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.show();
                    }
                });

            } else {
                Intent intent = new Intent();
                intent.putExtra("offer", offerDetail);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }


    @Override
    public IDomainModel getDomainModel() {
        if(chooseRelatedGoodsDomainModel == null) {
            // This is the offer passed in by the caller, which may be null, and it goes straight
            // to the domain model.
            OfferDetail offerDetail = (OfferDetail) getIntent().getSerializableExtra("offer");
            MtopApi api = new MtopApi();
            // These starting parameters match the ones refresh writes back, so a search reset
            // gives the same request shape as the first load.
            api.API_NAME = "mtop.alibaba.offervideo.searchofferinusershop";
            api.responseClass = MtopAlibabaOffervideoSearchofferinusershopResponse.class;
            api.put("title","");
            api.put("page",1);
            api.put("pageSize",10);
            //是否为微供
            api.put("isWeigong",false);
            chooseRelatedGoodsDomainModel = new ChooseRelatedGoodsDomainModel(api,offerDetail);
        }
        return chooseRelatedGoodsDomainModel;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        switch (event.getAction()) {
            case REFRESH:
                refresh(false);
                break;
            case LOAD_MORE:
                loadMore();
                break;
            default:
                break;

        }
    }

    @Override
    public void formatLoadMoreMtopApi(MtopApi api) {
        // The next page is the model's current page plus one, so with currentPage at 2 the request
        // asks for page 3.
        api.put("page",chooseRelatedGoodsDomainModel.myFollowUIModel.currentPage+1);
    }

    private void refresh(boolean refresh) {
        if(chooseRelatedGoodsDomainModel != null) {
            MtopApi mtopApi =  chooseRelatedGoodsDomainModel.getApi();
            // The keyword search only runs while the model still uses the search API; with any
            // other API name, refresh does nothing.
            if(mtopApi.API_NAME.equals("mtop.alibaba.offervideo.searchofferinusershop")) {
                EditText_ editText = (EditText_) findViewById(R.id.search_edit);
                String keywords = editText.getText().toString().trim();
                if(keywords != null) {
                    // Every search starts over at page 1 with the trimmed keywords, which drops
                    // the paging reached by earlier load-more calls.
                    mtopApi.put("title",keywords);
                    mtopApi.put("page",1);
                    mtopApi.put("pageSize",10);
                    mtopApi.put("isWeigong",false);
                    loadData(refresh);
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        // After each load, an empty result shows the no-data state. The last page stops load-more,
        // and any other page sends RESET so further load-more can run.
        if (event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD || event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE) {
            if (chooseRelatedGoodsDomainModel.isNoData()) {
                chooseRelatedGoodsDomainModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            } else if (chooseRelatedGoodsDomainModel.isLastPage()) {
                chooseRelatedGoodsDomainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                // The page is read back from the request parameters, so hitting the end on page 1
                // shows no toast, but hitting it on page 3 does.
                if(Integer.parseInt(chooseRelatedGoodsDomainModel.getApi().get("page").toString()) != 1) {
                    ToastUtil.showToast("亲，没有更多数据了");
                }
            } else {
                chooseRelatedGoodsDomainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
            }
        } else if (event.getAction().equals(CommonAssembleEvent.Action.RETRY)) {
            // Retry reloads with the same flag the search icon uses, keeping the current request
            // parameters.
            loadData(true);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                // The back key finishes with an empty RESULT_OK just like the title back button,
                // and returns false without passing the key to super.
                finish();
                return false;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
