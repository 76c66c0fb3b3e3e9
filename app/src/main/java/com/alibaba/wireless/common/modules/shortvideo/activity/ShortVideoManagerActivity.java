/*
 * Lists the user's own short videos from the listselfvideolist mtop API, page by page, and lets
 * the user record, share, open details and delete up to five videos at a time. getDomainModel
 * lazily builds the shared domain starting at page 1 with 20 items per page. executeBinding binds
 * that domain's view model to the layout and starts the first load. Main-thread event-bus handlers
 * then react to load results, pull-to-refresh, clicks and list taps. Deletion sends one request
 * per checked id on a pool thread, waits on a CountDownLatch for every response, then leaves edit
 * mode and reloads page 1.
 */
package com.alibaba.wireless.common.modules.shortvideo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.UIKFeatureActivity;
import com.alibaba.wireless.common.modules.shortvideo.model.ShortVideoManagerDomain;
import com.alibaba.wireless.common.modules.shortvideo.model.VideoManagerModel;
import com.alibaba.wireless.common.modules.shortvideo.mtop.MtopAlibabaOffervideoDeletevideoResponse;
import com.alibaba.wireless.common.modules.shortvideo.mtop.MtopAlibabaOffervideoListselfvideolistResponse;
import com.alibaba.wireless.common.modules.shortvideo.mtop.VideoBO;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.video.shortvideo.NavVideo;
import com.alibaba.wireless.widget.dialog.LoadingDialog;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 管理页
 *
 */
public class ShortVideoManagerActivity extends UIKFeatureActivity {

    /**
     * Empty-state layout found in initViews; while it is null, showNoData and
     * showNoDataViewInVisible change nothing, including the edit button.
     */
    private RelativeLayout noData;
    /**
     * Built on the first getDomainModel call; most handlers dereference it directly, so they rely
     * on executeBinding having run first.
     */
    private ShortVideoManagerDomain shortVideoManagerDomain;
    /**
     * Assigned by a runnable posted from the delete confirmation, so the worker may reach its
     * dismiss calls before this is set; the null checks cover that case.
     */
    private LoadingDialog loadingDialog;
    /**
     * Recreated for each delete batch with one count per checked video; each delete response's
     * onDataArrive takes one count off.
     */
    private CountDownLatch count;


    /**
     * initViews reads mContentView, so it has to run after setContentView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_pick);
        initViews();
    }

    private void initViews() {
        noData = (RelativeLayout) mContentView.findViewById(R.id.ll_no_data);
    }


    /**
     * Stores the bound view in mContentView for initViews, then starts the first load with the
     * loading flag set.
     */
    @Override
    public View executeBinding(int layoutId) {
        BindService bindService = ServiceManager.get(BindService.class);
        mContentView = bindService.bind(this, layoutId, getDomainModel().getViewModel());
        loadData(true);
        return mContentView;
    }

    /**
     * Created once; later calls return the same domain, so refresh, load-more and the handlers all
     * act on this one instance.
     */
    @Override
    public IDomainModel getDomainModel() {
        if (shortVideoManagerDomain == null) {
            MtopApi api = new MtopApi();
            api.API_NAME = "mtop.alibaba.offervideo.listselfvideolist";
            api.put("page", 1);
            api.put("pageSize", 20);
            api.responseClass = MtopAlibabaOffervideoListselfvideolistResponse.class;
            shortVideoManagerDomain = new ShortVideoManagerDomain(api);
        }
        return shortVideoManagerDomain;
    }

    /**
     * Runs on the main thread after each load or load-more and turns the domain's state into list
     * UI events.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        if (event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD ||
                event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE) {
            // An empty result reposts NO_DATA; that event comes back to this handler and reaches
            // showNoData below.
            if (shortVideoManagerDomain.isNoData()) {
                shortVideoManagerDomain.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            }else {
                showNoDataViewInVisible();
                // With data present, the empty view is hidden; pull-to-refresh gets NO_MORE_DATA
                // on the last page, otherwise RESET.
                if (shortVideoManagerDomain.isLastPage()) {
                    shortVideoManagerDomain.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                }else {
                    shortVideoManagerDomain.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
                }
            }
        } else if(event.getAction().equals(CommonAssembleEvent.Action.RETRY)){
            // RETRY reloads with the loading flag set.
            loadData(true);
        }else if(event.getAction().equals(CommonAssembleEvent.Action.NO_DATA)){
            showNoData();
        }
    }

    /**
     * Pull-down reloads from page 1 without the loading flag; LOAD_MORE goes to the inherited
     * loadMore.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        switch (event.getAction()) {
            case REFRESH:
                refresh(false);
                break;
            case LOAD_MORE:
                loadMore();
        }
    }

    /**
     * Asks for the page after the UI model's current one, e.g. currentPage 2 gives page 3; refresh
     * puts it back to 1.
     */
    @Override
    public void formatLoadMoreMtopApi(MtopApi api) {
        api.put("page", shortVideoManagerDomain.shortVideoUIModel.currentPage + 1);
    }

    /**
     * Dispatches on the clicked view's id; ids not listed are ignored.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        int id = event.getSource().getId();
        if (id == R.id.tv_edit_video) {
            TextView textView = (TextView) event.getSource();
            if (textView != null) {
                // The button's own text is the edit-mode flag: "编辑" enters edit mode and shows the
                // delete bar and checkboxes, "完成" leaves it; any other text does nothing.
                if (textView.getText().equals("编辑")) {
                    textView.setText("完成");
                    shortVideoManagerDomain.shortVideoUIModel.setDeleteVisiable(View.VISIBLE);
                    shortVideoManagerDomain.shortVideoUIModel.setEditVisiable(View.VISIBLE);
                    shortVideoManagerDomain.shortVideoUIModel.setDeleteNum();
                    //停止下拉刷新
                    getDomainModel().getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.DISABLE_REFRESH));
                } else if (textView.getText().equals("完成")) {
                    textView.setText("编辑");
                    shortVideoManagerDomain.shortVideoUIModel.setDeleteVisiable(View.GONE);
                    shortVideoManagerDomain.shortVideoUIModel.setEditVisiable(View.INVISIBLE);
                    shortVideoManagerDomain.shortVideoUIModel.setDeleteNum();
                    //恢复下拉刷新
                    getDomainModel().getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.ENABLE_REFRESH));
                }
            }
        } else if (id == R.id.no_data_create) {
            goRecord();
        } else if (id == R.id.delete_videos) {
            // The delete dialog opens only when at least one video is checked.
            int num = shortVideoManagerDomain.shortVideoUIModel.getCheckedSize();
            if (num != 0) {
                deleteVideos();
            }
        } else if (id == R.id.iv_video_share) {
            int position = event.getPosition();
            // Share fields are read by list position; share returns early if the URL or
            // description is empty.
            if (shortVideoManagerDomain != null) {
                String url = shortVideoManagerDomain.getShareUrl(position);
                String desc = shortVideoManagerDomain.getDesc(position);
                String title = shortVideoManagerDomain.getTitle(position);
                String imgUrl = shortVideoManagerDomain.getImgUrl(position);
                share(url, title, desc, imgUrl);
            }
        } else if (id == R.id.rl_video_check) {
            int position = event.getPosition();
            // Tapping a checked item unchecks it. Checking is refused at five, e.g. with 5 checked
            // a sixth tap shows the toast and returns before setDeleteNum.
            if (shortVideoManagerDomain.shortVideoUIModel.isChecked(position)) {
                shortVideoManagerDomain.shortVideoUIModel.setChecked(position, false);
            } else {
                if (shortVideoManagerDomain.shortVideoUIModel.getCheckedSize() >=5) {
                    ToastUtil.showToast("每次最多删除5个视频");
                    return;
                }
                shortVideoManagerDomain.shortVideoUIModel.setChecked(position, true);
            }
            shortVideoManagerDomain.shortVideoUIModel.setDeleteNum();
        } else if (id == R.id.short_video_close) {
            finish();
        }else if(id==R.id.rl_video_item_add){
            goRecord();
        }
    }

    /**
     * 发布视频
     */
    private void goDynamicVideo(VideoManagerModel videoModel) {
        // Passes the video's id, cover URL and m3u8 URL to the release screen under the same extra
        // keys that goEditVideoDetail uses.
        Intent actIntent = new Intent(this, ReleaseDynamicVideoActivity.class);
        actIntent.setPackage(getPackageName());
        actIntent.putExtra("videoId", videoModel.getId());
        actIntent.putExtra("coverImageurl", videoModel.getCoverImgUrl());
        actIntent.putExtra("videoUrl", videoModel.getM3u8Url());
        startActivity(actIntent);
    }

    /**
     * 分享
     * @param url 网页链接
     * @param title 标题
     * @param desc 视频简介
     * @param imgUrl 图片链接
     */
    private void share(String url, String title, String desc, String imgUrl) {
        // Title and image URL may be empty; only the URL and the description are required.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(desc)) {
            return;
        }
        ShareModel model = new ShareModel();
        model.setShareTitle(title);
        model.setShareContent(desc);
        model.setShareUrl(url);
        model.setFromWhere("_shortVideo");
        model.setSharePicUrl(imgUrl);
        model.setUseToken(false);

        // Implicit action limited to this app's own package by setPackage.
        Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
        intent.setPackage(getPackageName());
        intent.putExtra("shareModel", model);
        startActivity(intent);
    }

    /**
     * 删除
     */
    private void deleteVideos() {
        // The confirmation dialog is built on the main handler; confirming shows a loading dialog
        // and runs the deletions on a pool thread.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(ShortVideoManagerActivity.this, R.style.alipay_bind_dialog);
                dialog.setContentView(R.layout.video_item_dialog);
                TextView delete = (TextView) dialog.findViewById(R.id.dialog_delete);
                TextView cancel = (TextView) dialog.findViewById(R.id.dialog_cancel);
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                // Posted to the main thread, so it may appear after the pool task
                                // has already started.
                                loadingDialog = LoadingDialog.show(ShortVideoManagerActivity.this, "正在删除，请稍后...", true);
                            }
                        });
                        AliThreadPool.runNow(new Runnable() {
                            @Override
                            public void run() {
                                // The count and the ids are read on the worker; the loop expects
                                // the list to hold at least size ids.
                                final int size = shortVideoManagerDomain.getCheckedSize();
                                final List<Long> list = shortVideoManagerDomain.getchecedVideoIds();
                                count = new CountDownLatch(size);
                                try {
                                    for (int i = 0; i < size; i++) {
                                        // Each call sends one delete request; only onDataArrive is
                                        // used, and it counts down whatever the result.
                                        VideoBO.deleteVideoById(list.get(i), new V5RequestListener<MtopAlibabaOffervideoDeletevideoResponse>() {
                                            @Override
                                            public void onUIDataArrive(Object tag, MtopAlibabaOffervideoDeletevideoResponse data) {
                                            }

                                            @Override
                                            public void onDataArrive(NetResult netResult) {
                                                count.countDown();
                                            }

                                            @Override
                                            public void onUIProgress(Object tag, String stage, int now, int total) {

                                            }
                                        });
                                    }
                                    // Blocks the worker until every request has answered, e.g. 3
                                    // checked videos need 3 onDataArrive calls.
                                    count.await();
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    if (loadingDialog != null) {
                                        loadingDialog.dismiss();
                                    }
                                    ToastUtil.showToast("删除成功！");
                                    // Leaving edit mode touches views, so it is posted to the main
                                    // thread; refresh(false) is called directly from the worker.
                                    Handler_.getInstance().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissEditStatus();
                                        }
                                    });
                                    refresh(false);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }finally{
                                    if (loadingDialog != null) {
                                        loadingDialog.dismiss();
                                    }
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }
                            }
                        });
                    }
                });
                // Cancel only closes the dialog; the checked items stay selected.
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
                // Shown through the handler after both listeners are set.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.show();
                    }
                });
            }
        });
    }

    /**
     * 退出编辑状态
     */
    private void dismissEditStatus() {
        ((TextView) findViewById(R.id.tv_edit_video)).setText("编辑");
        // Hides the delete bar and checkboxes, as the "完成" click does; the label reset above keeps
        // the text-based toggle in step.
        shortVideoManagerDomain.shortVideoUIModel.setDeleteVisiable(View.GONE);
        shortVideoManagerDomain.shortVideoUIModel.setEditVisiable(View.INVISIBLE);
    }


    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        // Position 0 is the record entry; every other position opens that video's detail editor.
        int position = event.getListAdapter().itemPosition();
        if(position == 0){
            //录视频
            goRecord();
        }else{
            //详情页
            goEditVideoDetail(event);
        }
    }
    /**
     * 编辑视频信息
     */
    private void goEditVideoDetail(ListItemClickEvent event){
        // The item data is cast to VideoManagerModel; type 1 is sent, and the title goes in the
        // remark extra.
        VideoManagerModel videoDetailModel = (VideoManagerModel) event.getListAdapter().getItemData();
        Intent intent = new Intent();
        intent.setAction("android.alibaba.action.ShortVideoBindActivity");
        intent.putExtra("videoId", videoDetailModel.getId());
        intent.putExtra("coverImageurl", videoDetailModel.getCoverImgUrl());
        intent.putExtra("videoUrl", videoDetailModel.getM3u8Url());
        intent.putExtra("type", 1);
        intent.putExtra("remark", videoDetailModel.getTitle());
        intent.putExtra("desc", videoDetailModel.getDescription());
        intent.setPackage(AppUtil.getPackageName());
        startActivity(intent);
    }
    /**
     * 录视频
     */
    private void goRecord(){
        // Shared by the no-data create button, the add tile and list position 0.
        NavVideo.startTakeVideo(this);
    }

    /**
     * 刷新
     * @param isForce 是否显示加载框
     */
    private void refresh(boolean isForce){
        // Acts only when the domain exists and its API is still the list API.
        if(shortVideoManagerDomain!=null){
            MtopApi api = shortVideoManagerDomain.getApi();
            if (api != null && api.API_NAME.equals("mtop.alibaba.offervideo.listselfvideolist")) {
                // Starting again from page 1 with 20 items drops pages added by load-more.
                api.put("page", 1);
                api.put("pageSize", 20);
                loadData(isForce);
            }
        }
    }
    /**
     * 隐藏无数据页，显示编辑按钮
     */
    private void showNoDataViewInVisible() {
        // The edit button becomes visible only if the empty view was found.
        if (noData != null) {
            noData.setVisibility(View.GONE);
            findViewById(R.id.tv_edit_video).setVisibility(View.VISIBLE);
        }
    }
    /**
     * 显示无数据页，隐藏编辑按钮，并抛出空数据事件
     */
    private void showNoData() {
        if (noData != null) {
            noData.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_edit_video).setVisibility(View.INVISIBLE);
            // Tells pull-to-refresh the list is empty.
            getDomainModel().getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.EMPTY));
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DataErrorEvent event) {
        // Any data error is shown as an empty list: NO_DATA goes to the CommonAssembleEvent
        // handler, which calls showNoData.
        shortVideoManagerDomain.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
    }

    //收到新的Intent时刷新列表
    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent reloads page 1 with the loading flag set; the intent's extras are not read
        // here.
        refresh(true);
    }
}
