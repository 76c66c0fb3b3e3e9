/*
 * Shows a paged list of video templates from a datasource query and returns the chosen template as
 * "videoAuto", plus an "offer" when one comes back. selectVideo keeps the domain model's check
 * marks, selectedVideoModel and the confirm button in step for single selection. Item clicks
 * toggle a template; the preview button force-selects it and opens ChooseVideoPreviewActivity with
 * request code RESQUEST_PREVIEW. Confirm and preview both lead to
 * TaopaiCenter.chooseOfferWithCheck according to the "chooseOffer" extra, and onActivityResult
 * finishes with the selected template and any returned offer. Paging values live in a nested
 * "params" map inside the api, which refresh and formatLoadMoreMtopApi change in place.
 */
package com.alibaba.wireless.video.publish;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.UIKFeatureActivity;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.publish.impl.TaopaiCenter;
import com.alibaba.wireless.video.publish.model.OfferModel;
import com.alibaba.wireless.video.publish.model.video.ChooseVideoDomainModel;
import com.alibaba.wireless.video.publish.model.video.ChooseVideoResponse;
import com.alibaba.wireless.video.publish.model.video.VideoTemplateModel;
import com.alibaba.wireless.video.publish.view.TemplateItemDec;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;

public class ChooseVideoTemplateActivity extends UIKFeatureActivity {
    private TextView confirm;
    private VideoTemplateModel selectedVideoModel;
    /**
     * Request code for the preview screen; onActivityResult accepts it only with RESULT_OK, while
     * request code 200 is accepted with any result code.
     */
    public final static int RESQUEST_PREVIEW=300;
    /**
     * Passed on to the preview screen so both screens use the same chooseOfferWithCheck branch.
     */
    private boolean chooseOffer=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_activity_video_template);

        //初始化title
        AlibabaTitleBarView titleBar = (AlibabaTitleBarView) findViewById(R.id.title_bar);
        if (titleBar != null) {
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setBarUIElementColorStyle(1);
            titleBar.setTitle("图文视频模版选择");
            titleBar.setBarBackgroundAlpha(0);
            View tv_more = titleBar.findViewById(R.id.v5_common_more_btn);
            tv_more.setVisibility(View.INVISIBLE);
        }

        chooseOffer= getIntent().getBooleanExtra("chooseOffer",true);
        confirm = (TextView) findViewById(R.id.choose_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedVideoModel==null){
                    ToastUtil.showToast("请选择视频");
                    return;
                }
                // When true, only the activity is handed over and the result arrives through
                // onActivityResult; otherwise the Runnable returns just the template.
                if(chooseOffer) {
                    TaopaiCenter.chooseOfferWithCheck(ChooseVideoTemplateActivity.this);
                }else{
                    TaopaiCenter.chooseOfferWithCheck(ChooseVideoTemplateActivity.this, new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.putExtra("videoAuto", selectedVideoModel);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    });
                }
            }
        });
        // A template chosen earlier can be passed back so the screen opens with it selected.
        selectedVideoModel = getIntent().getParcelableExtra("videoAuto");
        if (selectedVideoModel != null) {
            confirm.setEnabled(true);
        } else {
            confirm.setEnabled(false);
        }
        TRecyclerView recyclerView= (TRecyclerView) findViewById(R.id.recycler_goods);
        // Adds TemplateItemDec as an item decoration on the templates recycler view.
        recyclerView.addItemDecoration(new TemplateItemDec());
    }

    /**
     * Built lazily in getDomainModel; refresh skips loading while it is null.
     */
    private ChooseVideoDomainModel chooseVideoDomainModel;

    @Override
    public IDomainModel getDomainModel() {
        if (chooseVideoDomainModel == null) {
            MtopApi api = new MtopApi();
            api.API_NAME = "mtop.cbu.wireless.datasource.query";
            //自定义返回值解析则需要如下定制否则不需要
            api.responseClass = ChooseVideoResponse.class;
            api.put("dsId", 678774L);
            // Unlike the offer screen, page number and size go into a nested params map instead of
            // being top-level api fields.
            Map<String, Object> params = new HashMap<>();
            params.put("pageNo", 1);
            params.put("pageSize", 10);
            api.put("params", params);
            chooseVideoDomainModel = new ChooseVideoDomainModel(api, selectedVideoModel);
        }
        return chooseVideoDomainModel;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent listItemClickEvent) {
        VideoTemplateModel item = (VideoTemplateModel) listItemClickEvent.getListAdapter().getItemData();
        // force is false, so clicking the selected template again deselects it.
        selectVideo(item,false);
    }

    /**
     * With force true, picking the already selected template keeps it selected. For code "A"
     * selected and "A" forced, changeChecked("A") runs twice, selectedVideoModel stays "A" and
     * confirm stays enabled.
     */
    private void selectVideo(VideoTemplateModel item,boolean force){
        if (item != null) {
            if (selectedVideoModel != null) {
                chooseVideoDomainModel.changeChecked(selectedVideoModel.code);
                if (selectedVideoModel.code.equals(item.code)) {
                    if(!force) {
                        selectedVideoModel = null;
                        confirm.setEnabled(false);
                        return;
                    }
                }
            }
            selectedVideoModel = item;
            chooseVideoDomainModel.changeChecked(item.code);
            confirm.setEnabled(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent) {
        int id= clickEvent.getSource().getId();
        if(id==R.id.template_more){
            // Opens the more-templates link only when the domain model supplies a non-empty URL.
            if(!TextUtils.isEmpty(chooseVideoDomainModel.moreLinkUrl)){
                Nav.from(null).to(Uri.parse(chooseVideoDomainModel.moreLinkUrl));
            }
        }else if(id==R.id.template_preview){
            VideoTemplateModel item = (VideoTemplateModel) clickEvent.getItemData();
            // Force-selects first, so the template being previewed is the one onActivityResult
            // returns.
            selectVideo(item,true);
            Intent intent = new Intent(ChooseVideoTemplateActivity.this, ChooseVideoPreviewActivity.class);
            intent.putExtra("videoUrl", item.link);
            intent.putExtra("chooseOffer",chooseOffer);
            // setPackage limits the intent to this app's own package.
            intent.setPackage(getPackageName());
            startActivityForResult(intent,RESQUEST_PREVIEW);
        }
    }

    @Override
    public void formatLoadMoreMtopApi(MtopApi api) {
        Map params = (Map) api.get("params");
        params.put("pageNo", 1);

        // Asks for the page after the last loaded one, e.g. currentPage 1 gives pageNo 2.
        params.put("pageNo", chooseVideoDomainModel.myFollowUIModel.currentPage + 1);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent e) {
        switch (e.getAction()) {
            case REFRESH:
                refresh(false);
                break;

            case LOAD_MORE:
                loadMore();
                break;
        }
    }

    private void refresh(final boolean showErrorPage) {
        if(chooseVideoDomainModel!=null) {
        MtopApi api = chooseVideoDomainModel.getApi();
        Map params = (Map) api.get("params");
        // Resets the nested paging to page 1 with ten items before reloading.
        params.put("pageNo", 1);
        params.put("pageSize", 10);

        loadData(showErrorPage);
        }
    }
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent commonAssembleEvent) {
        if(commonAssembleEvent.getAction()==CommonAssembleEvent.Action.ON_DATA_LOAD){
            // A fresh load of the first page clears the selection and disables confirm, so a
            // refresh starts with nothing chosen; ON_DATA_LOAD_MORE keeps the selection.
            if(chooseVideoDomainModel.isFirstPage()){
                selectedVideoModel=null;
                confirm.setEnabled(false);
            }
        }
        if(commonAssembleEvent.getAction()==CommonAssembleEvent.Action.ON_DATA_LOAD||commonAssembleEvent.getAction()==CommonAssembleEvent.Action.ON_DATA_LOAD_MORE){

            // Checks run in order: no data, then last page, then reset, the same as on the offer
            // screen.
            if (chooseVideoDomainModel.isNoData()) {
                CommonAssembleEvent rveb = new CommonAssembleEvent(
                        CommonAssembleEvent.Action.NO_DATA);
                chooseVideoDomainModel.getViewModel().getEventBus().post(rveb);
            } else if (chooseVideoDomainModel.isLastPage()) {
                RefreshEvent refreshEvent = new RefreshEvent(RefreshEvent.NO_MORE_DATA);
                chooseVideoDomainModel.getViewModel().getEventBus().post(refreshEvent);
                // the page number lives in the nested "params" map of this api
                Map params = (Map) chooseVideoDomainModel.getApi().get("params");
                // A first page that is also the last one shows no toast; a last page reached by
                // paging (pageNo 2 or higher) does.
                if (Integer.parseInt(params.get("pageNo").toString()) != 1) {
                    ToastUtil.showToast("亲，没有更多数据了");
                }
            } else{
                RefreshEvent refreshEvent = new RefreshEvent(RefreshEvent.RESET);
                chooseVideoDomainModel.getViewModel().getEventBus().post(refreshEvent);
            }

        }else if(commonAssembleEvent.getAction().equals(CommonAssembleEvent.Action.RETRY)){
            // A retry reloads with showErrorPage true.
            loadData(true);
        }

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DataErrorEvent e) {
        CommonAssembleEvent rveb = new CommonAssembleEvent(
                CommonAssembleEvent.Action.NO_DATA);
        // Any data error is shown as the list's no-data state.
        chooseVideoDomainModel.getViewModel().getEventBus().post(rveb);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 200 finishes on any result code, and a preview finishes only on RESULT_OK;
        // the preview itself forwards its own code-200 result.
        if (requestCode == 200||(requestCode==RESQUEST_PREVIEW&&resultCode == Activity.RESULT_OK)) {
            try {
                OfferModel bean = data.getParcelableExtra("offer");
                Intent intent = new Intent();
                // The result always carries the current template under "videoAuto", and carries
                // "offer" only when one was returned.
                intent.putExtra("videoAuto", selectedVideoModel);
                if (bean != null) {
                    intent.putExtra("offer", bean);
                }
                setResult(Activity.RESULT_OK, intent);
                finish();
            } catch (Exception e) {
                // If reading the data throws, for example when data is null, the error is logged
                // and the screen stays open.
                e.printStackTrace();
            }
        }
    }

}
