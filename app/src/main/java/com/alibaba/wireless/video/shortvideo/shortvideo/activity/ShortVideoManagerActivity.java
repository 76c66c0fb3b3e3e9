/*
 * Shows the signed-in user's own short videos as a paged list fetched through the
 * listselfvideolist2 mtop request, and handles editing, batch deletion, sharing, opening a video's
 * detail editor and picking a new video to publish. Control arrives as event-bus events delivered
 * on the main thread: load results, pull-to-refresh gestures, view clicks, list-item clicks and
 * data errors. The lazily built ShortVideoManagerDomain is the shared state every handler reads,
 * holding the request, the paging counter and the UI model with the edit and selection state. The
 * first page loads when executeBinding binds the layout, and later reloads reset the request to
 * page 1 through refresh.
 */
package com.alibaba.wireless.video.shortvideo.shortvideo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.UIKFeatureActivity;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.video.publish.impl.TaopaiCenter;
import com.alibaba.wireless.video.shortvideo.NavVideo;
import com.alibaba.wireless.video.shortvideo.shortvideo.model.ShortVideoManagerDomain;
import com.alibaba.wireless.video.shortvideo.shortvideo.model.VideoManagerModel;
import com.alibaba.wireless.video.shortvideo.shortvideo.mtop.MtopAlibabaOffervideoBatchdelvideolist2ResponseData;
import com.alibaba.wireless.video.shortvideo.shortvideo.mtop.MtopAlibabaOffervideoListselfvideolistResponse;
import com.alibaba.wireless.video.shortvideo.shortvideo.mtop.VideoBO;
import com.alibaba.wireless.widget.dialog.LoadingDialog;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class ShortVideoManagerActivity extends UIKFeatureActivity {

    /**
     * Created on first use by getDomainModel and then read by every event handler. It carries the
     * mtop request, the current page and the checked-video state.
     */
    private ShortVideoManagerDomain shortVideoManagerDomain;
    /**
     * Empty-state layout. Both visibility helpers check it for null, so they do nothing if the
     * lookup failed.
     */
    private RelativeLayout noData;

    /**
     * Kept as a field so the delete callback, which runs later in another Runnable, can dismiss
     * the dialog that the confirm click opened.
     */
    private LoadingDialog loadingDialog;

    /**
     * Request code passed to the video picker in goRecord and matched again in onActivityResult.
     */
    public static final int RESQUEST_VIDEO = 300;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_pick);
        initViews();
    }

    private void initViews() {
        // Reads from mContentView, which executeBinding assigns, so this lookup needs the binding
        // to have happened first.
        noData = mContentView.findViewById(R.id.ll_no_data);
    }

    @Override
    public View executeBinding(int layoutId) {
        // Binds the layout to the domain's view model before loadData(true), so the first page is
        // requested only once there is a bound view to fill.
        mContentView = ((BindService) ServiceManager.get(BindService.class)).bind(this, layoutId, getDomainModel().getViewModel());

        loadData(true);

        return mContentView;
    }

    @Override
    public IDomainModel getDomainModel() {
        // Built once: page 1 with 20 items per page. refresh writes these same two values back
        // before each reload.
        if (shortVideoManagerDomain == null){
            MtopApi api = new MtopApi();
            api.API_NAME = "mtop.alibaba.offervideo.listselfvideolist2";
            api.put("page", 1);
            api.put("pageSize", 20);
            api.responseClass = MtopAlibabaOffervideoListselfvideolistResponse.class;
            shortVideoManagerDomain = new ShortVideoManagerDomain(api);
        }
        return shortVideoManagerDomain;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event){

        // After each page arrives, either reports an empty list or hides the empty view and tells
        // the refresh feature whether pull-up loading may continue.
        if (event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD || event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE){
            if (shortVideoManagerDomain.isNoData()){
                // Posting NO_DATA comes back into this same handler, where the NO_DATA branch
                // calls showNoData.
                shortVideoManagerDomain.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            }else{
                showNoDataViewInVisible();
                // NO_MORE_DATA stops further load-more on the last page. RESET re-enables it when
                // more pages remain.
                if (shortVideoManagerDomain.isLastPage()){
                    shortVideoManagerDomain.getViewModel().getEventBus().post(
                            new RefreshEvent(RefreshEvent.NO_MORE_DATA)
                    );
                }else {
                        shortVideoManagerDomain.getViewModel().getEventBus().post(
                                new RefreshEvent(RefreshEvent.RESET)
                        );
                }
            }
        }else if (event.getAction().equals(CommonAssembleEvent.Action.RETRY)){
            // A retry reloads from the first page, passing true as onNewIntent does.
            loadData(true);
        }else if (event.getAction().equals(CommonAssembleEvent.Action.NO_DATA)){
            showNoData();
        }

    }
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event){
        // Pull-down reloads page 1 through refresh. Pull-up calls loadMore, and the page number
        // for that request is set in formatLoadMoreMtopApi.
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
        // Requests the page after the last one loaded. For example, with currentPage at 2 the
        // request asks for page 3.
        api.put("page", shortVideoManagerDomain.shortVideoUIModel.currentPage + 1);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent) {
        int id = clickEvent.getSource().getId();
        // The button's own label serves as the edit-state flag: "编辑" enters edit mode and "完成"
        // leaves it.
        if (id == R.id.tv_edit_video){
            TextView v = (TextView) clickEvent.getSource();
            if (v != null) {
                if (v.getText().equals("编辑")) {
                    v.setText("完成");
                    // Shows the delete bar and the check boxes. Pull-to-refresh is then disabled
                    // so the list cannot reload while items are being selected.
                    shortVideoManagerDomain.shortVideoUIModel.setDeleteVisiable(View.VISIBLE);
                    shortVideoManagerDomain.shortVideoUIModel.setEditVisiable(View.VISIBLE);
                    shortVideoManagerDomain.shortVideoUIModel.setDeleteNum();

                   getDomainModel().getViewModel().getEventBus().post(new RefreshEvent(
                           RefreshEvent.DISABLE_REFRESH
                   ));
                } else if (v.getText().equals("完成")) {
                    v.setText("编辑");
                    // Hides the delete bar and the check boxes, and turns pull-to-refresh back on.
                    shortVideoManagerDomain.shortVideoUIModel.setDeleteVisiable(View.GONE);
                    shortVideoManagerDomain.shortVideoUIModel.setEditVisiable(View.INVISIBLE);
                    shortVideoManagerDomain.shortVideoUIModel.setDeleteNum();
                    getDomainModel().getViewModel().getEventBus().post(new RefreshEvent(
                            RefreshEvent.ENABLE_REFRESH
                    ));
                }
            }
            
               
        }else if(id == R.id.no_data_create){
            goRecord();
        }else if (id == R.id.delete_videos){
            // With nothing checked, the delete click is ignored and no confirmation dialog
            // appears.
            if (shortVideoManagerDomain.shortVideoUIModel.getCheckedSize() == 0) {
                return;
            }
            deleteVideos();
        }else if (id == R.id.iv_video_share){
            int position = clickEvent.getPosition();
            if(shortVideoManagerDomain != null){
                // Each share field is looked up by the clicked row's position. share then drops
                // the request if the URL or the description is empty.
                String targetUrl = shortVideoManagerDomain.getShareUrl(position);
                String desc = shortVideoManagerDomain.getDesc(position);
                String title = shortVideoManagerDomain.getTitle(position);
                String imgurl = shortVideoManagerDomain.getImgUrl(position);
                share(targetUrl,title,desc,imgurl);
            }
        }else if (id == R.id.rl_video_check){
            int position = clickEvent.getPosition();

            // Unchecking is always allowed. A new check is refused once 5 are already selected:
            // the toast shows and the method returns before setChecked and setDeleteNum run.
            if (shortVideoManagerDomain.shortVideoUIModel.isChecked(position)) {
                shortVideoManagerDomain.shortVideoUIModel.setChecked(position, false);
            } else {
                if (shortVideoManagerDomain.shortVideoUIModel.getCheckedSize() >= 5) {
                    ToastUtil.showToast("每次最多删除5个视频");

                    return;
                }
                shortVideoManagerDomain.shortVideoUIModel.setChecked(position, true);
            }
            shortVideoManagerDomain.shortVideoUIModel.setDeleteNum();
        }else if (id == R.id.short_video_close){
            finish();
        }else if (id == R.id.rl_video_item_add){
            goRecord();
        }else if (id == R.id.vide_item_verify_bkg){
        }


    }

    private void share(String targetUrl,String title,String desc,String imgUrl){
        // Only the URL and the description are required. The title and the image URL are passed on
        // even if empty.
        if (!TextUtils.isEmpty(targetUrl) && !TextUtils.isEmpty(desc)) {
            ShareModel shareModel = new ShareModel();
            shareModel.setShareTitle(title);
            shareModel.setShareContent(desc);
            shareModel.setShareUrl(targetUrl);
            shareModel.setFromWhere("_shortVideo");
            shareModel.setSharePicUrl(imgUrl);
            shareModel.setUseToken(false);
            // The implicit action is limited to this app's own package, so only an activity inside
            // this app can receive the share.
            Intent shareIntent = new Intent("com.alibaba.android.share.ShareActivity");
            shareIntent.setPackage(getPackageName());
            shareIntent.putExtra("shareModel", shareModel);
            startActivity(shareIntent);

        }
    }

    /**
     * Builds and shows a confirmation dialog through Handler_ posts. Confirming shows a loading
     * dialog and sends the checked video ids to the batch-delete request. Its callback closes both
     * dialogs, leaves edit mode and reloads page 1.
     */
    private void deleteVideos(){

        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
               final Dialog dialog = new Dialog(ShortVideoManagerActivity.this,
						R.style.short_video_del_dialog);
                dialog.setContentView(R.layout.video_item_dialog);
                TextView delete = (TextView) dialog.findViewById(R.id.dialog_delete);
                TextView cancle = (TextView) dialog.findViewById(R.id.dialog_cancel);
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {

                                // Posted to Handler_ rather than shown directly; the delete
                                // request below is issued right after the post.
                                loadingDialog = LoadingDialog.show(ShortVideoManagerActivity.this, "正在删除，请稍后...", true);
                            }
                        });
                        try {

                            // The ids come from the UI model's checked set, which the check
                            // handler limits to at most 5.
                            VideoBO.deleteVideoByIdList(shortVideoManagerDomain.getchecedVideoIds(), new V5RequestListener<MtopAlibabaOffervideoBatchdelvideolist2ResponseData>() {

                                @Override
                                public void onUIProgress(Object context, String message, int progress, int total) {

                                }

                                @Override
                                public void onUIDataArrive(Object context, MtopAlibabaOffervideoBatchdelvideolist2ResponseData data) {

                                    // Dismissal is posted to Handler_ because this callback is not
                                    // guaranteed to run where the dialogs can be touched directly.
                                    Handler_.getInstance().post(new Runnable() {
                                        @Override
                                        public void run() {

                                            if (loadingDialog != null) {
                                                loadingDialog.dismiss();
                                            }
                                            if (dialog != null) {
                                                dialog.dismiss();
                                            }
                                        }
                                    });
                                    // The success toast needs a non-null response whose data flag
                                    // is true and which carries no error. Any other result shows
                                    // nothing.
                                    if (data != null && data.isData()) {
                                        if (!data.isHasError()) {
                                            ToastUtil.showToast("删除成功！");
                                        }

                                    }
                                    // Runs whatever the outcome, so the list always leaves edit
                                    // mode and is reloaded to match the server.
                                    dismissEditStatus();
                                    refresh(false);
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();

                        } finally {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }


                    }
                });
                // Cancel only closes the dialog; the checked items stay selected.
                cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });

                Handler_.getInstance().post(new Runnable() {
					 @Override
					 public void run() {
                         dialog.show();
					 }
				 });
            }
        });
    }

    private void dismissEditStatus() {
            ((TextView)findViewById(R.id.tv_edit_video)).setText("编辑");
            shortVideoManagerDomain.shortVideoUIModel.setDeleteVisiable(View.GONE);
            shortVideoManagerDomain.shortVideoUIModel.setEditVisiable(View.INVISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        // Position 0 starts the picker, like the add-item click. Every other row opens that
        // video's edit screen.
        int position =  event.getListAdapter().itemPosition();
        if (position == 0){
            goRecord();
        }else {
            goEditVideoDetail(event);
        }
    }

    private void goEditVideoDetail(ListItemClickEvent event) {
        // The cast requires every row past position 0 to hold a VideoManagerModel.
        VideoManagerModel model = (VideoManagerModel) event.getListAdapter()
                .getItemData();
            Intent intent = new Intent();
            // The target is resolved by action name within this app's package. The title is sent
            // under the "remark" key, with type fixed at 1.
            intent.setAction("android.alibaba.action.ShortVideoBindActivity");
            intent.putExtra("videoId", model.getId());
            intent.putExtra("coverImageurl", model.getCoverImgUrl());
            intent.putExtra("videoUrl", model.getM3u8Url());
            intent.putExtra("type",1);
            intent.putExtra("remark",model.getTitle());
            intent.putExtra("desc", model.getDescription());
            intent.setPackage(AppUtil.getPackageName());
            startActivity(intent);
    }

    private void goRecord() {
        // The picker's result comes back through onActivityResult with RESQUEST_VIDEO.
        TaopaiCenter.startVideoPick(this, ShortVideoManagerActivity.RESQUEST_VIDEO, false);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent ends handling here, before the request code is checked.
        if (data == null) {
            return;
        }

         // A non-empty "message" extra means the pick failed: it is shown in a toast and nothing
         // is opened. Otherwise the URL, the cover and the duration (0 if absent) are forwarded
         // with request code 102.
         if (requestCode == ShortVideoManagerActivity.RESQUEST_VIDEO && resultCode == RESULT_OK) {
            String message = data.getStringExtra("message");
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.showToast("视频选择失败：" + message);
                return;
            }
            String videoUri = data.getStringExtra("videoURL");
            String coverImage = data.getStringExtra("coverImage");
            int duration = data.getIntExtra("duration", 0);
            // 判断呼叫方是否为呼叫定制
             if (getIntent().getBooleanExtra("customization", false)) {
                 NavVideo.startActivity(this, videoUri, "", duration, 102);
             } else {
                 NavVideo.startReleaseShortVideoDynamicDetail(this, videoUri, "", coverImage, duration, 102);
             }
        }

    }

    private void refresh(boolean register){
        if (shortVideoManagerDomain != null) {
            // Reloads only while the domain still holds the self-video list request. Page and page
            // size are reset to the values from getDomainModel, so a reload after load-more starts
            // again at page 1.
            MtopApi mtopApi = shortVideoManagerDomain.getApi();

            if (mtopApi != null && mtopApi.API_NAME.equals("mtop.alibaba.offervideo.listselfvideolist2")) {

                mtopApi.put("page", 1);
                mtopApi.put("pageSize", 20);
                loadData(register);
            }


        }

    }

    /**
     * Hides the empty state and shows the edit button, so editing is offered only when the list
     * has items.
     */
    private void showNoDataViewInVisible(){
        if (noData != null) {
            noData.setVisibility(View.GONE);
            findViewById(R.id.tv_edit_video).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the empty state, hides the edit button (INVISIBLE keeps its layout space) and posts
     * EMPTY to the refresh feature.
     */
    private void showNoData(){
        if (noData != null) {
            noData.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_edit_video).setVisibility(View.INVISIBLE);
            getDomainModel().getViewModel().getEventBus().post(new RefreshEvent(
                    RefreshEvent.EMPTY
            ));
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DataErrorEvent event) {
        // Every data error is shown as an empty list: NO_DATA goes through
        // onEvent(CommonAssembleEvent) to showNoData.
        shortVideoManagerDomain.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new launch intent reloads the list from page 1, passing true to loadData.
        refresh(true);
    }
}
