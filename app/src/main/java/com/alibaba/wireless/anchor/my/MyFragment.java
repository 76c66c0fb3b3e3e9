/*
 * Shows the anchor's "my" page either as a web page in an embedded web view or as a RecyclerView
 * driven by MyPageInfoDataVM, depending on whether LiveUtil supplies a usable URL. Clicks from the
 * list cells arrive as EventBus events and are routed by view id or XPath to delete confirmations,
 * sharing, data popups, start-live checks, page navigation, and a lottery-records dialog that
 * loads in the background. A web-view event listener collects video removals reported by web pages
 * into weexRemoveVideoIDMap, and onResume applies them once by reloading or pruning the list.
 * Saving a poster bitmap may need storage permission through EasyPermissions, so the bitmap is
 * held in cacheBitmap until the permission result arrives.
 */
package com.alibaba.wireless.anchor.my;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.activity.ActivityConfigListener;
import com.alibaba.wireless.anchor.activity.ActivityDinamicConfigListener;
import com.alibaba.wireless.pick.publish.mvvm.view.ABaseFrag;
import com.alibaba.wireless.anchor.createlive.CreateLiveActivity;
import com.alibaba.wireless.anchor.event.ActivityConfigDataEvent;
import com.alibaba.wireless.anchor.event.BackgroundMethodEvent;
import com.alibaba.wireless.anchor.event.MainMethodEvent;
import com.alibaba.wireless.anchor.event.ShowEvent;
import com.alibaba.wireless.anchor.mtop.GetActivityBannerConfigResponse;
import com.alibaba.wireless.anchor.mtop.my.LotteryRecordsResponse;
import com.alibaba.wireless.anchor.mtop.my.MyPageInfoData;
import com.alibaba.wireless.anchor.my.model.MyPageInfoModel;
import com.alibaba.wireless.anchor.my.vm.MyPageInfoDataItemVM;
import com.alibaba.wireless.anchor.my.vm.MyPageInfoDataVM;
import com.alibaba.wireless.anchor.publish.DialogHelper;
import com.alibaba.wireless.anchor.sdk.SDK;
import com.alibaba.wireless.anchor.util.AnchorAnalytics;
import com.alibaba.wireless.anchor.util.AnchorWorkBeanchUTLogHelper;
import com.alibaba.wireless.anchor.util.DialogUtil;
import com.alibaba.wireless.anchor.util.LiveUtil;
import com.alibaba.wireless.anchor.util.LiveVersionUtil;
import com.alibaba.wireless.anchor.util.PhotoUtil;
import com.alibaba.wireless.anchor.util.ShareUtil;
import com.alibaba.wireless.anchor.util.TimeFormatUtil;
import com.alibaba.wireless.anchor.view.WinningRecordDialog;
import com.alibaba.wireless.anchor.view.data.DinamicData;
import com.alibaba.wireless.anchor.view.data.EndPopupWindow;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.livecore.view.popwindow.WeexPopupWindow;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.pick.publish.mvvm.view.IView;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.zenlarex.web.AliWebView;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 主播--我的-Fragment
 */
public class MyFragment extends ABaseFrag<MyPageInfoDataVM> implements WVEventListener, EasyPermissions.PermissionCallbacks {
    /**
     * Embedded page view; onDestroyView destroys it and sets it to null.
     */
    private AliWebView mWebView;
    private RecyclerView recyclerView;
    /**
     * Most recent confirmation dialog. Each new dialog overwrites it. checkPlay1's buttons dismiss
     * and clear it, and onDestroy dismisses whatever is left.
     */
    private Dialog mToastDialog;
    /**
     * Request code for CreateLiveActivity; onActivityResult reloads the page for this code
     * whatever the result code.
     */
    public static final int CREATE_LIVE_REQUEST_CODE = 10000;
    /**
     * Bitmap from the latest "save" event. It is kept so onPermissionsGranted can still save it
     * after the permission prompt returns.
     */
    private Bitmap cacheBitmap;
    /**
     * Request code for the storage permission, matched in onPermissionsGranted.
     */
    public static final int PER_REQUEST_SD_RC = 11;
    /**
     * Winning-records dialog, replaced on every click. Background results reach it through
     * main-thread posts, and onDestroy sets it to null.
     */
    private WinningRecordDialog winningRecordDialog;

    /**
     * Pending removals reported by web pages. The key "shortVideoIds" holds a List of ids and
     * "postLiveId" holds a String. onEvent fills it and onResume consumes and clears it.
     */
    private Map<String,Object> weexRemoveVideoIDMap=new HashMap<>();

    static {
        Dog.watch(135, "pub.devrel:easypermissions");
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        Dog.watch(72, "com.taobao.android:zenlarex");
    }

    /**
     * Layout the base fragment inflates in super.onCreateView.
     */
    @Override
    protected int inflatLayoutRes() {
        return R.layout.fragment_anchor_home_my;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class inflates the layout. Only one of the list and the web view is then made
        // visible.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        recyclerView = view.findViewById(R.id.recycler_view);
        mWebView = view.findViewById(R.id.webview);
        String viewURL = LiveUtil.anchorWorkbenchMineH5();
        // The literal string "null" counts as no URL, so the native list is shown instead of the
        // web page.
        if (TextUtils.isEmpty(viewURL) || "null".equals(viewURL)) {
            recyclerView.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
        }else {
            // Raising the web view keeps it drawn above the hidden list in the shared parent.
            mWebView.bringToFront();
            recyclerView.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            if(mWebView!=null) {
                mWebView.setIsPop(false);
                mWebView.loadUrl(viewURL);
            }
        }
        // The fragment registers for ZenlaRex events here and unregisters in onDestroyView, so
        // events are only received while the view exists.
        WVEventService.getInstance().addEventListener(this);
        return view;
    }

    /**
     * Gives the view model the host activity as its config listeners, but only for the interfaces
     * the activity implements. With any other host, the view model keeps neither listener.
     */
    @Override
    protected MyPageInfoDataVM createViewModel() {
        MyPageInfoDataVM myPageInfoDataVM = new MyPageInfoDataVM();
        FragmentActivity activity = getActivity();
        if (activity instanceof ActivityConfigListener) {
            myPageInfoDataVM.setActivityConfigListerner((ActivityConfigListener) activity);
        }
        if (activity instanceof ActivityDinamicConfigListener) {
            myPageInfoDataVM.setActivityDinamicConfigListener((ActivityDinamicConfigListener) activity);
        }
        return myPageInfoDataVM;
    }


    /**
     * Handles only event id 3005 whose first argument is a non-empty String. That string is parsed
     * as JSON into WeexRemoveVideoPOJO, and the method returns null in every case. Example: a
     * payload with event "__remove_video__", postLiveId "p1" and shortVideoIds ["a","b"] stores
     * the list and "p1". A later payload with ["c"] appends, giving a, b, c.
     */
    @Override
    public WVEventResult onEvent(int id, WVEventContext wvEventContext, Object... objects) {
        if(id==3005) {
            if(objects==null || objects.length==0 ||
                    !(objects[0] instanceof String)){
                return null;
            }
            String value=(String) objects[0];
            if(TextUtils.isEmpty(value)){
                return null;
            }
            WeexRemoveVideoPOJO pojo= JSON.parseObject(value,WeexRemoveVideoPOJO.class);
            // Other event names, or a missing param, are parsed and then ignored.
            if("__remove_video__".equals(pojo.event) && pojo.param!=null){
                String postLiveId=pojo.param.postLiveId;
                List<String> shortVideoIds=pojo.param.shortVideoIds;
                if(shortVideoIds!=null && !shortVideoIds.isEmpty()){
                    // Appends to the list already stored, so ids from several events add up until
                    // the next onResume.
                    List<String> oldshortVideoIds=(List<String>)weexRemoveVideoIDMap.get("shortVideoIds");
                    if(oldshortVideoIds!=null){
                        oldshortVideoIds.addAll(shortVideoIds);
                    }else{
                        weexRemoveVideoIDMap.put("shortVideoIds",shortVideoIds);
                    }
                }
                // A later postLiveId replaces an earlier one, so only the last one is kept.
                if(!TextUtils.isEmpty(postLiveId)){
                    weexRemoveVideoIDMap.put("postLiveId",postLiveId);
                }
            }
        }
        return null;
    }

    /**
     * Stored short-video ids take priority and trigger a full reload. A postLiveId alone only
     * removes that entry from the view model. The map is cleared either way, so each report is
     * applied once.
     */
    @Override
    public void onResume() {
        super.onResume();
        String postLiveId=(String) weexRemoveVideoIDMap.get("postLiveId");
        List<String> shortVideoIds=(List<String>)weexRemoveVideoIDMap.get("shortVideoIds");
        if(shortVideoIds!=null && !shortVideoIds.isEmpty()){
            loadData();
        }else if(!TextUtils.isEmpty(postLiveId)){
            MyPageInfoDataVM myPageInfoDataVM = getViewModel();
            myPageInfoDataVM.remove(postLiveId);
        }
        weexRemoveVideoIDMap.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The web view is destroyed with the fragment's view and set to null so no later call
        // reaches a destroyed view.
        if(mWebView!=null) {
            mWebView.destroy();
            mWebView=null;
        }
        WVEventService.getInstance().removeEventListener(this);
    }

    /**
     * Returns early when the fragment is detached. On success, an empty houseNo counts as no data
     * and posts the empty state. Otherwise the loaded state is posted, and 300 ms later the
     * refresh footer is set to no-more-data or reset. Every other event goes to the base class.
     */
    @Override
    public void onDataEvent(IView.DataEvent e) {
        if (getActivity() == null) {
            return;
        }
        final EventBus eventBus = getViewModel().getEventBus();
        if (e instanceof IView.DataSuccessEvent) {
            MyPageInfoData data = getViewModel().getModel().getData();

            if (TextUtils.isEmpty(data.houseNo)) {
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            } else {
                eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));

                if (getViewModel() instanceof APagingVM) {
                    final APagingVM pagingVM = (APagingVM) getViewModel();
                    // The paging state is read when the delayed runnable runs, not when the
                    // success event arrives.
                    Handler_.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (pagingVM.getPaging() != null && pagingVM.getPaging().endPaging()) {
                                eventBus.post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                            } else {
                                eventBus.post(new RefreshEvent(RefreshEvent.RESET));
                            }
                        }
                    }, 300);

                }
            }
        } else {
            super.onDataEvent(e);
        }
    }

    /**
     * 获取分享显示名称：companyName > loginId
     *
     * @param data CardInfoData
     * @return String
     */
    private String getShareName(MyPageInfoData.CardInfoData data) {
        String shareName = "";
        MyPageInfoDataVM viewModel = getViewModel();
        if (viewModel != null) {
            MyPageInfoModel model = viewModel.getModel();
            if (model != null) {
                MyPageInfoData pageInfoData = model.getData();
                if (pageInfoData != null) {
                    shareName = pageInfoData.companyName;
                }
            }
        }
        // Falls back to the card's loginId when the company name is empty or unavailable, and
        // returns "" rather than null if both are empty. Example: companyName null and loginId
        // "abc" give "abc".
        if (TextUtils.isEmpty(shareName)) {
            shareName = data.loginId;
            if (TextUtils.isEmpty(shareName)) {
                shareName = "";
            }
        }
        return shareName;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final ClickEvent clickEvent) {
        int id = clickEvent.getSource().getId();
        if (id == R.id.trailer_del || id == R.id.replay_del) {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            // One builder serves both delete buttons; only the title and message differ by id.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            if (id == R.id.trailer_del) {
                builder.setTitle("直播预告");
                builder.setMessage("是否删除当前预告?删除后不可恢复");
            } else if (id == R.id.replay_del) {
                builder.setTitle("直播回放");
                builder.setMessage("是否删除当前回放视频?删除后不可恢复");
            }

            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The card is read when the confirm button is pressed. It is then removed from
                    // the view model by its id converted to a string.
                    MyPageInfoData.CardInfoData data = ((MyPageInfoDataItemVM) clickEvent.getItemData()).getData();
                    MyPageInfoDataVM myPageInfoDataVM = getViewModel();
                    myPageInfoDataVM.removeItem(data.id + "");
                    DialogUtil.dimiss(dialogInterface);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    DialogUtil.dimiss(dialogInterface);
                }
            });

            AlertDialog dialog = builder.create();
            // Neither back nor an outside touch closes it, so only the two buttons do.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            mToastDialog = dialog;
            DialogUtil.show(dialog);
        } else if (id == R.id.share) {
            FragmentActivity activity = getActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            MyPageInfoData.CardInfoData data = ((MyPageInfoDataItemVM) clickEvent.getItemData()).getData();
            String shareName = getShareName(data);
            // Status 3 shares the replay by feed id and status 1 shares the notice page. Any other
            // status shares nothing, but the click is still logged.
            if (data.status == 3) {
                ShareUtil.share(getActivity(), data.userId, data.feedId, shareName, data.title, data.coverImg, data.status + "");
            } else if (data.status == 1) {
                ShareUtil.shareNotice(getActivity(), data.advertUrl, data.userId, shareName, data.coverImg);
            }

            Map<String, String> commonArgs = AnchorAnalytics.getCommonArgs();
            commonArgs.putAll(AnchorWorkBeanchUTLogHelper.getInstance().getArgs());
            AnchorAnalytics.pageButtonClick("my_share", commonArgs);
        } else if (id == R.id.review_data) {
            MyPageInfoData.CardInfoData data = ((MyPageInfoDataItemVM) clickEvent.getItemData()).getData();
            MyPageInfoDataVM vm = getViewModel();
            // A card's jumpUrl takes priority. Otherwise a popup shows the feed id, view count and
            // the page icon.
            if (!TextUtils.isEmpty(data.jumpUrl)) {
                Navn.from().to(Uri.parse(data.jumpUrl));
            } else {
                new EndPopupWindow(getContext()).showDataView(data.feedId + "", data.viewNum + "", vm.getModel().getData().icon);
            }

            Map<String, String> commonArgs = AnchorAnalytics.getCommonArgs();
            commonArgs.putAll(AnchorWorkBeanchUTLogHelper.getInstance().getArgs());
            AnchorAnalytics.pageButtonClick("my_data", commonArgs);
            AnchorAnalytics.pageButtonClick("LiveEnterScanDataClick", commonArgs);
        } else if (id == R.id.play) {
            // The version check comes first. After it, only a streamer type of exactly 0 blocks
            // going live; the -1 returned when nothing is loaded passes.
            if (LiveVersionUtil.needUpgrade()) {
                LiveVersionUtil.showVersionLowDialog(getActivity());
                return;
            }
            if (getStreamerType() == 0) {
                ToastUtil.showToast("您账号已被冻结，无法开播");
                return;
            }
            final MyPageInfoData.CardInfoData data = ((MyPageInfoDataItemVM) clickEvent.getItemData()).getData();
            long now = System.currentTimeMillis();
            long start = data.startTimeStamp;
            // 可开播时间窗口：开始前10分钟至开始后60分钟
            long startTime = start - 600000L;
            long endTime = start + 3600000L;
            if (now < startTime) {
                checkPlay1(data);
            } else if (now < endTime) {
                checkUse720(data);
            } else {
                ToastUtil.showToast("当前预告已过期");
            }

            Map<String, String> commonArgs = AnchorAnalytics.getCommonArgs();
            commonArgs.putAll(AnchorWorkBeanchUTLogHelper.getInstance().getArgs());
            AnchorAnalytics.pageButtonClick("my_play", commonArgs);
        } else if (id == R.id.create_live_btn) {
            // houseNo is added only once page data has loaded. The activity result is handled in
            // onActivityResult, which reloads.
            Intent intent = new Intent(getContext(), CreateLiveActivity.class);
            MyPageInfoDataVM myPageInfoDataVM = getViewModel();
            if (myPageInfoDataVM != null) {
                MyPageInfoModel model = myPageInfoDataVM.getModel();
                if (model != null) {
                    MyPageInfoData data = model.getData();
                    if (data != null) {
                        intent.putExtra("houseNo", data.houseNo);
                    }
                }
            }
            startActivityForResult(intent, CREATE_LIVE_REQUEST_CODE);
        } else if (id == R.id.house_no) {
            MyPageInfoDataVM myPageInfoDataVM = getViewModel();
            if (myPageInfoDataVM != null) {
                MyPageInfoModel model = myPageInfoDataVM.getModel();
                if (model != null) {
                    MyPageInfoData data = model.getData();
                    if (data != null) {
                        // Passes the view model's event bus to the poster dialog. The house number
                        // is turned into a string, so a null value becomes "null".
                        DialogHelper.showHouseNoPoster(getActivity(), data.houseNo + "", data.companyName, myPageInfoDataVM.getEventBus());
                    }
                }
            }
            Map<String, String> commonArgs = AnchorAnalytics.getCommonArgs();
            commonArgs.putAll(AnchorWorkBeanchUTLogHelper.getInstance().getArgs());
            AnchorAnalytics.pageButtonClick("my_house_no", commonArgs);
        } else if (id == R.id.upgrade_rule) {
            Nav.from(null).to(Uri.parse("https://cui.m.market.example/weex/page/6770.html?__positionId__=PRODUCT_6&__pageId__=6770&__weex__=false"));
        } else if (id == R.id.manager) {
            // Opens the post-live management page for the card's id when it is non-empty. The
            // click is logged either way.
            MyPageInfoData.CardInfoData cardInfo = ((MyPageInfoDataItemVM) clickEvent.getItemData()).getData();
            String liveId = cardInfo.id;
            if (!TextUtils.isEmpty(liveId)) {
                String url = String.format("https://air.market.example/apps/mobile-group/short-video-management/post-live-management.html?wh_weex=true&liveId=%s", liveId);
                Nav.from(null).to(Uri.parse(url));
            }

            Map<String, String> commonArgs = AnchorAnalytics.getCommonArgs();
            commonArgs.putAll(AnchorWorkBeanchUTLogHelper.getInstance().getArgs());
            AnchorAnalytics.pageButtonClick("LiveEnterMangerVideoClick", commonArgs);
        } else if (id == R.id.short_video_more) {
            // The short-video management page needs the logged-in id, so nothing opens when there
            // is none.
            String loginId = LoginStorage.getInstance().getLoginId();
            if (!TextUtils.isEmpty(loginId)) {
                String url = String.format("https://air.market.example/apps/mobile-group/short-video-management/short-video-management.html?wh_weex=true&loginId=%s", loginId);
                Nav.from(null).to(Uri.parse(url));
            }
            Map<String, String> commonArgs = AnchorAnalytics.getCommonArgs();
            commonArgs.putAll(AnchorWorkBeanchUTLogHelper.getInstance().getArgs());
            AnchorAnalytics.pageButtonClick("LiveEnterMangerShortVideoClick", commonArgs);
        } else if (id == R.id.ranking_lay11_820 || id == R.id.ranking_lay2_820) {
            FragmentActivity targetFragActivity = getActivity();
            if (targetFragActivity instanceof ActivityConfigListener) {
                GetActivityBannerConfigResponse.Data data = ((ActivityConfigListener) targetFragActivity).getActivityConfig();
                if (data != null && !TextUtils.isEmpty(data.pkUrl)) {
                    WeexPopupWindow weexPopupWindow = new WeexPopupWindow(targetFragActivity);
                    weexPopupWindow.showPackage(data.pkUrl);
                }
                Map<String, String> commonArgs = AnchorAnalytics.getCommonArgs();
                commonArgs.putAll(AnchorWorkBeanchUTLogHelper.getInstance().getArgs());
                AnchorAnalytics.pageButtonClick("LiveEnterMyRankingList", commonArgs);
            }
        } else if (id == R.id.strategy_820) {
            FragmentActivity targetFragActivity = getActivity();
            if (targetFragActivity instanceof ActivityConfigListener) {
                GetActivityBannerConfigResponse.Data data = ((ActivityConfigListener) targetFragActivity).getActivityConfig();
                if (data != null && !TextUtils.isEmpty(data.strategyUrl)) {
                    WeexPopupWindow weexPopupWindow = new WeexPopupWindow(targetFragActivity);
                    weexPopupWindow.showPackage(data.strategyUrl);
                }
                Map<String, String> commonArgs = AnchorAnalytics.getCommonArgs();
                commonArgs.putAll(AnchorWorkBeanchUTLogHelper.getInstance().getArgs());
                AnchorAnalytics.pageButtonClick("LiveEnterStrategy", commonArgs);
            }
        } else if (id == R.id.winning_records) {
            // Any earlier records dialog is dismissed before the field is replaced, so one stays
            // on screen. The new one starts in its loading state.
            DialogUtil.dimiss(winningRecordDialog);
            winningRecordDialog = new WinningRecordDialog(getContext());
            winningRecordDialog.loading();
            DialogUtil.show(winningRecordDialog);

            // Captured as final so the background runnable can read the card's user and live ids.
            final MyPageInfoData.CardInfoData cardData = ((MyPageInfoDataItemVM) clickEvent.getItemData()).getData();
            // The lottery records are fetched off the main thread, and the dialog is updated on
            // the main thread via Handler_. An exception also ends the dialog's loading state.
            AliThreadPool.runInBackground(new Runnable() {
                @Override
                public void run() {
                    try {
                        final LotteryRecordsResponse.LotteryRecordsData record = SDK.newInstance().lotteryRecords(cardData.userId, cardData.id);
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                // The null check covers onDestroy clearing the field before the
                                // posted runnable runs. A null record ends loading with no data
                                // set.
                                if (winningRecordDialog != null) {
                                    if (record != null) {
                                        winningRecordDialog.setDatas(record.result);
                                    }
                                    winningRecordDialog.dataLoad();
                                }
                            }
                        });
                    } catch (Exception e) {
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                if (winningRecordDialog != null) {
                                    winningRecordDialog.dataLoad();
                                }
                            }
                        });
                    }
                }
            });
        }
    }


    /**
     * Only type 1 reaches the view model's showEmptyPre; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ShowEvent e) {
        if (e.getType() == 1) {
            MyPageInfoDataVM myPageInfoDataVM = getViewModel();
            myPageInfoDataVM.showEmptyPre();
        }
    }

    /**
     * Routes list-cell clicks by XPath. Top-level "$list" cards open the replay player or the
     * preview page, depending on which layout was tapped. Nested lists open the video management
     * pages.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent clickEvent) {
        if (clickEvent.getXPath().equals("$list")) {
            Object itemData = clickEvent.getListAdapter().getItemData();
            int id = clickEvent.getItemView().getId();
            if (itemData instanceof MyPageInfoDataItemVM) {
                MyPageInfoDataItemVM vm = (MyPageInfoDataItemVM) itemData;
                MyPageInfoData.CardInfoData cardData = vm.getData();
                if (id == R.id.replay_lay) {
                    Nav nav = Nav.from(null);
                    // The replay player is addressed by the card's userId and feedId.
                    nav.to(navUrl(cardData.userId, cardData.feedId));
                } else if (id == R.id.pre_lay) {
                    String advertUrl = cardData.advertUrl;
                    // A preview without an advertUrl opens nothing.
                    if (!TextUtils.isEmpty(advertUrl)) {
                        Nav.from(null).to(Uri.parse(advertUrl));
                    }
                }
            }
        } else if ("$list.$video_offer_list".equals(clickEvent.getXPath())) {//视频投稿管理
            Object itemData = clickEvent.getListAdapter().getItemData();
            if (itemData instanceof MyVideoOfferPOJO) {//不为null
                MyVideoOfferPOJO pojo = (MyVideoOfferPOJO) itemData;
                if (!TextUtils.isEmpty(pojo.replayLiveId)) {
                    String url = String.format("https://air.market.example/apps/mobile-group/short-video-management/post-live-management.html?wh_weex=true&liveId=%s", pojo.replayLiveId);
                    Nav.from(null).to(Uri.parse(url));
                }
            }
        } else if ("$list.$short_video_list".equals(clickEvent.getXPath())) {//点击更多短视频管理
            String loginId = LoginStorage.getInstance().getLoginId();
            if (!TextUtils.isEmpty(loginId)) {
                String url = String.format("https://air.market.example/apps/mobile-group/short-video-management/short-video-management.html?wh_weex=true&loginId=%s", loginId);
                Nav.from(null).to(Uri.parse(url));
            }
            Map<String, String> commonArgs = AnchorAnalytics.getCommonArgs();
            commonArgs.putAll(AnchorWorkBeanchUTLogHelper.getInstance().getArgs());
            AnchorAnalytics.pageButtonClick("LiveEnterMangerShortVideoClick", commonArgs);
        }
    }

    /**
     * Runs on a background thread. A "save" event carries the bitmap under "bitmap". With
     * permission it is saved at once; without it, permission is requested and the save waits for
     * onPermissionsGranted through cacheBitmap.
     */
    @Subscribe(threadMode = ThreadMode.BackgroundThread)
    public void onEvent(BackgroundMethodEvent e) {
        if ("save".equals(e.methodName)) {
            cacheBitmap = (Bitmap) e.param.get("bitmap");
            if (cacheBitmap != null) {
                if (!EasyPermissions.hasPermissions(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    EasyPermissions.requestPermissions(MyFragment.this, "“手机阿里”想访问您的手机存储，为了把图片等资源保存到您的手机", PER_REQUEST_SD_RC, "android.permission.WRITE_EXTERNAL_STORAGE");
                } else {
                    if (PhotoUtil.saveImageToGallery(getContext(), cacheBitmap)) {
                        ToastUtil.showToast("保存成功");
                    } else {
                        ToastUtil.showToast("保存失败");
                    }
                }

            }
        }
    }

    /**
     * Joins the two ids into the query without encoding. Example: "u1" and "f9" give
     * ...?hostId=u1&liveId=f9.
     */
    public Uri navUrl(String userId, String liveId) {
        return Uri.parse("https://live.m.market.example/page/playview.html?hostId=" + userId + "&liveId=" + liveId);
    }

    /**
     * 预告时间已到，可否开启720p
     */
    private void checkUse720(final MyPageInfoData.CardInfoData data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Confirm starts the live activity with 720p on; the other button starts it with 720p off.
        // Both close the dialog first.
        builder.setPositiveButton("是，我要开高清", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogUtil.dimiss(dialog);
                gotoArtcActivity(true, data);

            }
        });
        builder.setNegativeButton("否，普通直播", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogUtil.dimiss(dialog);
                gotoArtcActivity(false, data);

            }
        });
        builder.setMessage("是否开启高清直播？\n1）户外直播网络不稳定，请勿开启高清直播\n2）直播过程中可以通过重启app切换为普通直播，但切换行为将导致本场直播回放无法播放，请慎重选择。");

        AlertDialog dialog = builder.create();
        // Only outside touches are blocked; setCancelable is left at its default, so back can
        // still close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Stored so onDestroy can dismiss it if the fragment goes away while it is shown.
        mToastDialog = dialog;
        DialogUtil.show(dialog);
    }

    /**
     * 预告时间未到，引导分享
     */
    private void checkPlay1(final MyPageInfoData.CardInfoData data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("直播预告");
        builder.setPositiveButton("去分享", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mToastDialog.dismiss();
                mToastDialog = null;
                String shareName = getShareName(data);
                ShareUtil.shareNotice(getActivity(), data.advertUrl, data.userId, shareName, data.coverImg);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mToastDialog.dismiss();
                mToastDialog = null;
            }
        });

        String s = "";
        // With a null card the message stays empty. The earliest start is ten minutes before the
        // scheduled one; example: a start of 20:00 shows 19:50.
        if (data != null) {
            String startTime = TimeFormatUtil.getFormatTimeStr("MM-dd HH:mm", data.startTimeStamp);
            long timeStamp = data.startTimeStamp - 600000L;
            String advanceTime = TimeFormatUtil.getFormatTimeStr("MM-dd HH:mm", timeStamp);
            s = String.format("您创建的直播\"%s\"预告时间是%s,最早可于%s开始直播", data.title, startTime, advanceTime);
        }
        builder.setMessage(s);

        AlertDialog dialog = builder.create();
        //点击外部不关闭
        dialog.setCanceledOnTouchOutside(false);
        //不显示title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mToastDialog = dialog;
        DialogUtil.show(dialog);
    }

    /**
     * Takes houseNo from the loaded page data, or "" when it is missing. The card's fields, the
     * quality flag, a fixed true and the card id as a string go to LiveUtil's intent builder.
     */
    private void gotoArtcActivity(boolean use720P, final MyPageInfoData.CardInfoData data) {
        String houseNo = "";
        MyPageInfoDataVM myPageInfoDataVM = getViewModel();
        if (myPageInfoDataVM != null) {
            MyPageInfoModel model = myPageInfoDataVM.getModel();
            if (model != null) {
                MyPageInfoData datas = model.getData();
                if (datas != null && !TextUtils.isEmpty(datas.houseNo)) {
                    houseNo = datas.houseNo;
                }
            }
        }

        Intent intent = LiveUtil.getIntent4ArtcActivity(use720P, data.title, data.coverImg, data.tags,
                data.location, data.feedAttribute, true, data.id + "", houseNo);

        startActivity(intent);
    }

    /**
     * Reloads after CreateLiveActivity returns, whether or not a live was created, so a cancelled
     * creation also refreshes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CREATE_LIVE_REQUEST_CODE) {
            loadData();
        }
    }

    /**
     * Saves the bitmap kept from the last "save" event and reports success or failure with a
     * toast.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if(requestCode==PER_REQUEST_SD_RC){
            if (PhotoUtil.saveImageToGallery(getContext(), cacheBitmap)) {
                ToastUtil.showToast("保存成功");
            } else {
                ToastUtil.showToast("保存失败");
            }
        }
    }

    /**
     * EasyPermissions shows a dialog with ok and cancel when the denial is permanent. Then which
     * -1 (positive) asks again and -2 (negative) closes the dialog. When the helper returns false,
     * only the missing-permission toast shows.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (!EasyPermissions.checkDeniedPermissionsNeverAskAgain(MyFragment.this, "请打开SD权限,用于保存图片", R.string.ok, R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == -1) {
                    EasyPermissions.requestPermissions(getContext(), "“手机阿里”想访问您的手机存储，为了把图片等资源保存到您的手机", PER_REQUEST_SD_RC, "android.permission.WRITE_EXTERNAL_STORAGE");
                } else if (which == -2) {
                    dialog.dismiss();
                }
            }
        }, perms)) {
            ToastUtil.showToast("缺少必要权限");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mToastDialog != null) {
            // Dismisses the last confirmation dialog, then the records dialog, whose field is
            // cleared so pending background posts skip it.
            DialogUtil.dimiss(mToastDialog);
        }
        DialogUtil.dimiss(winningRecordDialog);
        winningRecordDialog = null;
    }

    /**
     * Passes the activity banner config carried by the event to the view model.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ActivityConfigDataEvent event) {
        if (event != null) {
            MyPageInfoDataVM vm = getViewModel();
            if (vm != null) {
                vm.showAcitivityBanner(event.data);
            }
        }
    }

    /**
     * Only "showDinamicActivity" with a DinamicData under "dinamicData" refreshes the view model;
     * other methods or values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final MainMethodEvent e) {
        if ("showDinamicActivity".equals(e.methodName)) {
            MyPageInfoDataVM vm = getViewModel();
            if (vm != null) {
                if (e.param != null) {
                    Object object = e.param.get("dinamicData");
                    if (object instanceof DinamicData) {
                        vm.refreshUI((DinamicData) object);
                    }
                }
            }
        }
    }

    /**
     * Returns the loaded page's streamer type, or -1 when the view model, model or data is
     * missing.
     */
    public int getStreamerType() {
        MyPageInfoDataVM vm = getViewModel();
        if (vm != null) {
            MyPageInfoModel model = vm.getModel();
            if (model != null) {
                MyPageInfoData data = model.getData();
                if (data != null) {
                    return data.streamerType;
                }
            }
        }
        return -1;
    }
}
