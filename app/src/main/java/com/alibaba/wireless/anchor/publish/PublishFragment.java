/*
 * Runs the anchor home tab: it lists live-stream notice cards and lets the user start a live
 * stream, create or delete a notice, share a notice and open report and guide pages. The fragment
 * builds a PublishInfoDataVM and then reacts to EventBus events. Click and list-click events run
 * on the main thread and are dispatched by view id or list path. MainMethodEvent and
 * BackgroundMethodEvent are dispatched by a methodName string, and the background handlers call
 * the network synchronously. Starting a live stream is a chain: getLiveFeed, then onCheckInfo,
 * then queryprefeed, then the create-live screen. Returning screens trigger loadData through
 * onActivityResult or the flags read in onResume.
 */
package com.alibaba.wireless.anchor.publish;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.activity.ActivityConfigListener;
import com.alibaba.wireless.anchor.activity.ActivityDinamicConfigListener;
import com.alibaba.wireless.pick.publish.mvvm.view.ABaseFrag;
import com.alibaba.wireless.anchor.core.LiveDataManager;
import com.alibaba.wireless.anchor.createlive.CreateLiveActivity;
import com.alibaba.wireless.anchor.event.ActivityConfigDataEvent;
import com.alibaba.wireless.anchor.event.BackgroundMethodEvent;
import com.alibaba.wireless.anchor.event.MainMethodEvent;
import com.alibaba.wireless.anchor.event.ShowEvent;
import com.alibaba.wireless.anchor.live.ArtcLiveActivity;
import com.alibaba.wireless.anchor.mtop.AnchorBusiness;
import com.alibaba.wireless.anchor.mtop.GetActivityBannerConfigResponse;
import com.alibaba.wireless.anchor.mtop.ILiveNetworkListener;
import com.alibaba.wireless.anchor.mtop.QueryPreFeedResponse;
import com.alibaba.wireless.anchor.mtop.detail.AliLiveAnchorDetailData;
import com.alibaba.wireless.anchor.mtop.detail.AliLiveEndData;
import com.alibaba.wireless.anchor.mtop.publish.PreInfoData;
import com.alibaba.wireless.anchor.mtop.publish.PublishInfoData;
import com.alibaba.wireless.anchor.notice.PublishNoticeActivity;
import com.alibaba.wireless.anchor.publish.model.PublishInfoModel;
import com.alibaba.wireless.anchor.publish.vm.PublishInfoDataGridItemVM;
import com.alibaba.wireless.anchor.publish.vm.PublishInfoDataItemVM;
import com.alibaba.wireless.anchor.publish.vm.PublishInfoDataVM;
import com.alibaba.wireless.anchor.sdk.SDK;
import com.alibaba.wireless.anchor.util.AnchorAnalytics;
import com.alibaba.wireless.anchor.util.AnchorWorkBeanchUTLogHelper;
import com.alibaba.wireless.anchor.util.DialogUtil;
import com.alibaba.wireless.anchor.util.LiveUtil;
import com.alibaba.wireless.anchor.util.LiveVersionUtil;
import com.alibaba.wireless.anchor.util.PhotoUtil;
import com.alibaba.wireless.anchor.util.ShareUtil;
import com.alibaba.wireless.anchor.util.SharedPreferencesHelper;
import com.alibaba.wireless.anchor.util.TimeFormatUtil;
import com.alibaba.wireless.anchor.view.GuideView;
import com.alibaba.wireless.anchor.view.data.DinamicData;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.livecore.util.HLog;
import com.alibaba.wireless.livecore.view.popwindow.WeexPopupWindow;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.pick.publish.mvvm.sdk.MVVMException;
import com.alibaba.wireless.pick.publish.mvvm.view.IView;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Also acts as the EasyPermissions callback, so the storage-permission outcome for saving a bitmap
 * comes back to onPermissionsGranted or onPermissionsDenied here.
 */
public class PublishFragment extends ABaseFrag<PublishInfoDataVM> implements pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {
    /**
     * Set after a live stream is started from a notice card, so the next onResume reloads the list
     * and the card that was used is refreshed.
     */
    private boolean consumePre = false;
    /**
     * Set when a grid task page is opened. That page is started for result through the activity,
     * not this fragment, so onActivityResult here never sees it and the reload depends on this
     * flag in onResume.
     */
    private boolean viewTask = false;
    public static final String TAG = "PublishFragment";
    /**
     * Result codes 11 and 12 make onActivityResult reload the data. Code 13 is only passed to the
     * activity-level navigation for task items.
     */
    public static final int CREATE_LIVE_REQUEST_CODE = 11;
    public static final int CREATE_NOTICE_REQUEST_CODE = 12;
    public static final int VIEW_TASK_ITEM_CODE = 13;

    static {
        // Runs once when the class is loaded, before any instance is created.
        Dog.watch(135, "pub.devrel:easypermissions");
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    @Override
    protected int inflatLayoutRes() {
        return R.layout.fragment_anchor_home_publish;
    }

    @Override
    protected PublishInfoDataVM createViewModel() {
        // A fresh view model per fragment. It gets no listeners if the host activity implements
        // neither interface.
        PublishInfoDataVM publishInfoDataVM = new PublishInfoDataVM();
        FragmentActivity fragmentActivity = getActivity();
        // The two interfaces are checked separately, so an activity may supply either one, both or
        // none.
        if (fragmentActivity instanceof ActivityConfigListener) {
            publishInfoDataVM.setActivityConfigListerner((ActivityConfigListener) fragmentActivity);
        }
        if (fragmentActivity instanceof ActivityDinamicConfigListener) {
            publishInfoDataVM.setActivityDinamicConfigListener((ActivityDinamicConfigListener) fragmentActivity);
        }

        return publishInfoDataVM;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Turns load results into UI state events on the view model's bus before the base class
     * handles the event.
     */
    @Override
    public void onDataEvent(IView.DataEvent event) {
        // With no host activity nothing is done, and the base class is not called either.
        if(getActivity() == null) {
            return;
        }
        // Any exception while posting the state events is printed and swallowed, so
        // super.onDataEvent below still runs. The early returns inside this block skip it, though.
        try {
            final EventBus eventBus = getViewModel().getEventBus();
            if(event instanceof IView.DataSuccessEvent) {
                PublishInfoDataVM publishInfoDataVM = getViewModel();
                if(publishInfoDataVM == null) {
                    return;
                }
                PublishInfoModel publishInfoModel = publishInfoDataVM.getModel();
                if(publishInfoModel == null) {
                    return;
                }
                PublishInfoData publishInfoData = publishInfoModel.getData();
                if(publishInfoData == null) {
                    return;
                }
                // A successful load with no user info is shown as the empty state rather than as
                // loaded content.
                if(publishInfoData.userInfoModel == null) {
                    eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                }else {
                    //数据加载成功
                    eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
                    // Only a paging view model has a paging state to report. For any other view
                    // model, ON_DATA_LOAD is the only signal.
                    if(getViewModel() instanceof APagingVM) {
                        // The refresh state is posted 300 ms later through Handler_. It becomes
                        // NO_MORE_DATA when paging has ended and RESET otherwise, so the
                        // pull-to-refresh view leaves its loading state.
                        final APagingVM apagingVM = (APagingVM) getViewModel();
                        // 数据加载,通知加载状态
                        Handler_.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 这里只能在UI线程里修改关于加载的状态
                                if(apagingVM.getPaging() != null && apagingVM.getPaging().endPaging()) {
                                    eventBus.post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                                }else {
                                    eventBus.post(new RefreshEvent(RefreshEvent.RESET));
                                }
                            }
                        }, 300);
                    }
                }
            }else if (event instanceof IView.DataErrorEvent) {
                // Errors only produce a toast, and only when there is a message. An empty message
                // shows nothing.
                IView.DataErrorEvent errorEvent = (IView.DataErrorEvent) event;
                if(!TextUtils.isEmpty(errorEvent.getErrMsg())) {
                    ToastUtil.showToast(errorEvent.getErrMsg());
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        // The base class always gets the event last, after this class has posted its own state
        // events.
        super.onDataEvent(event);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent) {
        // A single click handler for the whole page. The branches are picked by the id of the
        // source view, and several of them need the clicked list item's view model from
        // getItemData.
        int viewId = clickEvent.getSource().getId();

        if (viewId == R.id.shoot_video_card) {
            //点击拍摄卖货视频卡片
            getViewModel().updateClickEvent(viewId);
            SharedPreferencesHelper.setBoolean(getContext(), "shoot_video_card", true);
            Nav.from(null).to(Uri.parse("http://publishmanage.m.market.example/publishmanage.html?showIsvNavbar=true&isIsvGuideSubtitle=true"));
        } else if (viewId == R.id.how_to_live_to_front) {
            //点击如何直播上首页
            getViewModel().updateClickEvent(viewId);
            // Same pattern as the video card: view-model click update, a preferences flag, then
            // navigation.
            SharedPreferencesHelper.setBoolean(getContext(), "how_to_live_to_front", true);
            Nav.from(null).to(Uri.parse("https://show.market.example/live/activity/liuliang.html?wh_weex=true&cms_id=5655&__weex__=true&__pageId__=5655"));
        }else if (viewId == R.id.live__pre_status) {
            // The status badge on a notice card only reacts when the item is a
            // PublishInfoDataItemVM.
            Object object = clickEvent.getItemData();
            if(object != null && object instanceof PublishInfoDataItemVM) {
                PreInfoData.CardInfoData data = ((PublishInfoDataItemVM) object).getData();
                // The remarks dialog appears only when the audit status is -1 and both remarks and
                // status text are present. For any other status the click does nothing.
                if (!TextUtils.isEmpty(data.auditRemarks) && !TextUtils.isEmpty(data.auditStatusDesc) && -1 == data.auditStatus) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DialogUtil.dimiss(dialog);
                        }
                    });
                    builder.setMessage(data.auditRemarks);
                    AlertDialog dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // Keeping the dialog in mToastDialog lets onDestroy dismiss it. The field
                    // holds only the latest dialog, so an earlier one is replaced.
                    mToastDialog = dialog;
                    DialogUtil.show(dialog);
                }
            }
        } else if (viewId == R.id.create_live_card) {
            //点击开启直播卡片
            HashMap<String, String> arg = AnchorAnalytics.getCommonArgs();
            // Every create-live click is logged with the common analytics args merged with the
            // workbench args, even if a later check blocks it.
            arg.putAll(AnchorWorkBeanchUTLogHelper.getInstance().getArgs());
            AnchorAnalytics.pageButtonClick("LiveEnterCreatClick", arg);
            // The checks run in order and the first failure stops the flow: app version too old,
            // then streamerType 4 (no room number yet), then a grade below 1, then pageType 0 with
            // streamerType 0 (frozen account).
            if (LiveVersionUtil.needUpgrade()) {
                LiveVersionUtil.showVersionLowDialog(getActivity());
                return;
            }
            PublishInfoDataVM publishInfoModel = getViewModel();
            if(publishInfoModel == null) {
                return;
            }
            PublishInfoData data = publishInfoModel.getData();
            if(data == null) {
                return;
            }
            if (data.streamerType == 4) {
                ToastUtil.showToast("请领取房间号后，才能开启直播");
                return;
            }
            // The grade here comes from the view model's getGrade, not from this fragment's
            // getGrade, which reads userInfoModel.grade.
            if(publishInfoModel.getGrade() < 1) {
                ToastUtil.showToast("您还不未达到普通主播要求，完成晋级任务后，才能开启直播");
                return;
            }
            if(data.pageType == 0 && data.streamerType == 0) {
                ToastUtil.showToast("您的账号已被冻结，不能开启直播");
                return;
            }
            // Live creation does not open a screen directly. It posts getLiveFeed to the bus, and
            // the BackgroundMethodEvent handler in this class first checks for an existing stream
            // off the main thread.
            BackgroundMethodEvent backgroundMethodEvent = new BackgroundMethodEvent();
            backgroundMethodEvent.methodName = "getLiveFeed";
            backgroundMethodEvent.param = new HashMap<>();
            backgroundMethodEvent.param.put("type", "live");
            EventBus eventBus = publishInfoModel.getEventBus();
            if(eventBus != null) {
                eventBus.post(backgroundMethodEvent);
            }
        } else if (viewId == R.id.trailer_del) {
            // A delete confirmation. The dialog cannot be cancelled by back or by an outside
            // touch, so the user must press one of the two buttons.
            FragmentActivity fragmentActivity = getActivity();
            if(fragmentActivity == null) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(fragmentActivity);
            builder.setTitle("直播预告");
            builder.setMessage("是否删除当前预告?删除后不可恢复");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The card data is read from the click event only when the user confirms.
                    // Deletion is then requested from the view model by the card id turned into a
                    // string.
                    PreInfoData.CardInfoData data = ((PublishInfoDataItemVM)clickEvent.getItemData()).getData();
                    getViewModel().removeItem(data.id + "");
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.setCanceledOnTouchOutside(false);
            mToastDialog = alert;
            DialogUtil.show(alert);
        } else if (viewId == R.id.create_notice_card) {
            // The notice checks mirror create-live: version, streamerType 4, grade below 1, frozen
            // account. On success this branch opens the notice editor directly instead of going
            // through the background query chain.
            HashMap<String, String> arg = AnchorAnalytics.getCommonArgs();
            arg.putAll(AnchorWorkBeanchUTLogHelper.getInstance().getArgs());
            AnchorAnalytics.pageButtonClick("LiveEnterCreatNoticeClick", arg);
            if (LiveVersionUtil.needUpgrade()) {
                LiveVersionUtil.showVersionLowDialog(getActivity());
                return;
            }
            PublishInfoDataVM publishInfoModel = getViewModel();
            if(publishInfoModel == null) {
                return;
            }
            PublishInfoData data = publishInfoModel.getData();
            if(data == null) {
                return;
            }
            if (data.streamerType == 4) {
                ToastUtil.showToast("请领取房间号后，才能创建预告");
                return;
            }
            if(publishInfoModel.getGrade() < 1) {
                ToastUtil.showToast("您还不未达到普通主播要求，完成晋级任务后，才能创建预告");
                return;
            }
            if(data.pageType == 0 && data.streamerType == 0) {
                ToastUtil.showToast("您的账号已被冻结，不能创建预告");
                return;
            }
            Intent intent = new Intent(getActivity(), PublishNoticeActivity.class);
            // The editor receives this fragment's grade and streamerType; both are -1 when the
            // data is missing. It also gets the domain switch flag, and it returns under
            // CREATE_NOTICE_REQUEST_CODE so the list reloads.
            intent.putExtra(PublishNoticeActivity.GRADE, getGrade());
            intent.putExtra(PublishNoticeActivity.STREAMER_TYPE, getStreamerType());
            intent.putExtra(PublishNoticeActivity.DOMAIN_READY, data.domainsSwitchReady);
            startActivityForResult(intent, CREATE_NOTICE_REQUEST_CODE);
        } else if (viewId == R.id.share) {
            // The share name is the company name, or the card's loginId when there is no company
            // name.
            PreInfoData.CardInfoData data = ((PublishInfoDataItemVM) clickEvent.getItemData()).getData();
            String shareName = getShareName(data);
            ShareUtil.shareNotice(getActivity(), data.advertUrl, data.userId, shareName, data.coverImg);
            HashMap<String, String> arg = AnchorAnalytics.getCommonArgs();
            arg.putAll(AnchorWorkBeanchUTLogHelper.getInstance().getArgs());
            AnchorAnalytics.pageButtonClick("publish_share", arg);
        } else if (viewId == R.id.play) {
            // Playing a notice requires a current app version and a streamerType other than 0.
            // Missing data gives -1, which passes the type check.
            if (LiveVersionUtil.needUpgrade()) {
                LiveVersionUtil.showVersionLowDialog(getActivity());
                return;
            }
            if (getStreamerType() == 0) {
                ToastUtil.showToast("您账号已被冻结，无法开播");
                return;
            }
            PreInfoData.CardInfoData data = ((PublishInfoDataItemVM) clickEvent.getItemData()).getData();
            // Decides by the current time against the notice start. The window runs from 10
            // minutes before the start to 60 minutes after it. For a start at 20:00, a click at
            // 19:45 shows the share dialog, 19:55 offers the HD choice, and 21:05 is reported as
            // expired.
            long curTimeStamp = System.currentTimeMillis();

            long oneStampWithoutToken = data.startTimeStamp - 10 * 60 * 1000;
            long oneStampWithToken = data.startTimeStamp + 60 * 60 * 1000;//预告开始时间的1小时候
            // The bounds are strict. Exactly 10 minutes before the start already counts as inside
            // the window, and exactly one hour after the start counts as expired.
            if (curTimeStamp < oneStampWithoutToken) {
                //刚提开始时间的10分钟
                checkPlay1(data);
            }else if (curTimeStamp  < oneStampWithToken) {
                checkUse720(data);
            }else {
                ToastUtil.showToast("当前预告已过期");
            }
            // The play click is logged for every outcome, including the version and frozen-account
            // returns? No: those return earlier, so only clicks that reached the time check are
            // logged.
            HashMap<String, String> arg = AnchorAnalytics.getCommonArgs();
            arg.putAll(AnchorWorkBeanchUTLogHelper.getInstance().getArgs());
            AnchorAnalytics.pageButtonClick("publish_play", arg);
        } else if (viewId == R.id.daily) {
            // 实时数据
            PublishInfoDataVM publishInfoModel = getViewModel();
            // The data-report popup needs the whole chain: view model, model, data and a non-empty
            // report URL. Without any of them the click is ignored and not logged.
            if(publishInfoModel == null) {
                return;
            }
            PublishInfoModel model = publishInfoModel.getModel();
            if(model == null) {
                return;
            }
            PublishInfoData data = model.getData();
            if(data == null) {
                return;
            }
            if (!TextUtils.isEmpty(data.dataReportUrl)) {
                HashMap<String, String> arg = AnchorAnalytics.getCommonArgs();
                arg.putAll(AnchorWorkBeanchUTLogHelper.getInstance().getArgs());
                AnchorAnalytics.pageButtonClick("live_host_data_report_click", arg);
                new WeexPopupWindow(getActivity()).showPackage(data.dataReportUrl);
            }
        } else if (viewId == R.id.house_no) {
            // 查看专属商家码
            PublishInfoDataVM publishInfoModel = getViewModel();
            // The poster is shown only when user info exists. The click is logged either way.
            if(publishInfoModel != null) {
                PublishInfoModel model = publishInfoModel.getModel();
                if(model != null) {
                    PublishInfoData data = model.getData();
                    if(data != null && data.userInfoModel != null) {
                        // The poster dialog gets the view model's event bus, the same bus this
                        // fragment posts its method events on.
                        DialogHelper.showHouseNoPoster(getActivity(), data.userInfoModel.houseNo, data.userInfoModel.companyName, publishInfoModel.getEventBus());
                    }
                }
            }
            HashMap<String, String> arg = AnchorAnalytics.getCommonArgs();
            arg.putAll(AnchorWorkBeanchUTLogHelper.getInstance().getArgs());
            AnchorAnalytics.pageButtonClick("publish_house_no", arg);
        } else if (viewId == R.id.upgrade_rule) {
            // 升级规则
            HashMap<String, String> arg = AnchorAnalytics.getCommonArgs();
            arg.putAll(AnchorWorkBeanchUTLogHelper.getInstance().getArgs());
            AnchorAnalytics.pageButtonClick("LiveEnterUpGradeRuleClick", arg);
            Nav.from(null).to(Uri.parse("https://cui.m.market.example/weex/page/6770.html?__positionId__=PRODUCT_6&__pageId__=6770&__weex__=false"));
        } else if (viewId == R.id.asst_account) {
            // 助理账号管理
            HashMap<String, String> arg = AnchorAnalytics.getCommonArgs();
            arg.putAll(AnchorWorkBeanchUTLogHelper.getInstance().getArgs());
            AnchorAnalytics.pageButtonClick("LiveEnterAssistClick", arg);
            // The assistant page needs the login id in its query. With no stored login id the
            // click is logged but no navigation happens.
            String loginId = LoginStorage.getInstance().getLoginId();
            if (!TextUtils.isEmpty(loginId)) {
                String url = String.format("https://air.market.example/apps/mobile-group/assistant-account-management/index.html?wh_weex=true&loginId=%s", loginId);
                Nav.from(null).to(Uri.parse(url));
            }
        } else if (viewId == R.id.ranking_lay11_820 || viewId == R.id.ranking_lay2_820) {
            // pk
            FragmentActivity fragmentActivity = getActivity();
            // The PK and strategy popups read their URLs from the host activity's banner config.
            // If the activity does not provide that config, the branch returns before logging.
            if(!(fragmentActivity instanceof ActivityConfigListener)) {
                return;
            }
            ActivityConfigListener activityConfigListener = ((ActivityConfigListener)fragmentActivity);
            GetActivityBannerConfigResponse.Data data = activityConfigListener.getActivityConfig();
            // No popup is shown when the config is missing or its URL is empty.
            if(data != null && !TextUtils.isEmpty(data.pkUrl)) {
                new WeexPopupWindow(fragmentActivity).showPackage(data.pkUrl);
            }
            HashMap<String, String> arg = AnchorAnalytics.getCommonArgs();
            arg.putAll(AnchorWorkBeanchUTLogHelper.getInstance().getArgs());
            AnchorAnalytics.pageButtonClick("LiveEnterReleaseRankingList", arg);
        }  else if (viewId == R.id.strategy_820) {
            // 策略
            FragmentActivity fragmentActivity = getActivity();
            if(!(fragmentActivity instanceof ActivityConfigListener)) {
                return;
            }
            ActivityConfigListener activityConfigListener = ((ActivityConfigListener)fragmentActivity);
            GetActivityBannerConfigResponse.Data data = activityConfigListener.getActivityConfig();
            if(data != null && !TextUtils.isEmpty(data.strategyUrl)) {
                new WeexPopupWindow(fragmentActivity).showPackage(data.strategyUrl);
            }
            HashMap<String, String> arg = AnchorAnalytics.getCommonArgs();
            arg.putAll(AnchorWorkBeanchUTLogHelper.getInstance().getArgs());
            AnchorAnalytics.pageButtonClick("LiveEnterReleaseMyStrategy", arg);
        } else if (viewId == R.id.how_live_lay) {
            // 如何开播
            PublishInfoDataVM publishInfoModel = getViewModel();
            // The guidance link comes from the loaded page data. The click is logged even when
            // there is no link.
            if(publishInfoModel != null) {
                PublishInfoData data = publishInfoModel.getData();
                if(data != null && !TextUtils.isEmpty(data.guidanceUrl)) {
                    Nav.from(null).to(Uri.parse(data.guidanceUrl));
                }
            }

            HashMap<String, String> arg = AnchorAnalytics.getCommonArgs();
            arg.putAll(AnchorWorkBeanchUTLogHelper.getInstance().getArgs());
            AnchorAnalytics.pageButtonClick("live_host_guidance_click", arg);
        } else if (viewId == R.id.to_do_live_lay) {
            // 领取房间号
            PublishInfoDataVM publishInfoModel = getViewModel();
            if(publishInfoModel != null) {
                // Message type "3" carries the room-number claim info. Its own houseNo is
                // preferred, and the user info's houseNo is the fallback.
                PublishInfoData.MsgInfo msgInfo = publishInfoModel.getMsgInfo("3");
                if(msgInfo != null) {
                    String houseNo = TextUtils.isEmpty(msgInfo.houseNo) ? getHouseNo() : msgInfo.houseNo;
                    DialogHelper.showOrdinaryPlayerRightsClaim(getActivity(), houseNo, msgInfo.gradeAlterMsg, publishInfoModel.getEventBus());
                }
            }
            HashMap<String, String> arg = AnchorAnalytics.getCommonArgs();
            arg.putAll(AnchorWorkBeanchUTLogHelper.getInstance().getArgs());
            AnchorAnalytics.pageButtonClick("live_host_get_room_no_click", arg);
        } else if (viewId == R.id.create_live_good) {
            //跳转发布商品页
            PublishInfoDataVM publishInfoModel = getViewModel();
            // Opens the publish-offer page only when the loaded data has a non-empty URL for it.
            if(publishInfoModel == null) {
                return;
            }
            PublishInfoData data = publishInfoModel.getData();
            if(data == null || TextUtils.isEmpty(data.publishOfferUrl)) {
                return;
            }
            Nav.from(null).to(Uri.parse(data.publishOfferUrl));
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ShowEvent showEvent) {
        // Type 1 means the notice list became empty, and the view model switches to its
        // empty-notice layout. Other types are ignored.
        if(showEvent.getType() == 1) {
            // 当前预告为空
            PublishInfoDataVM publishInfoModel = getViewModel();
            publishInfoModel.showEmptyPre();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ActivityConfigDataEvent activityConfigDataEvent) {
        // Forwards banner config delivered through the bus to the view model. A missing view model
        // drops the event.
        if(activityConfigDataEvent != null) {
            PublishInfoDataVM publishInfoModel = getViewModel();
            if(publishInfoModel != null) {
                publishInfoModel.showActivityBanner(activityConfigDataEvent.data);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both flags are cleared before reloading, so a single return from either page triggers
        // exactly one loadData.
        if(consumePre || viewTask) {
            consumePre = false;
            viewTask = false;
            loadData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after the create-live or notice editor returns, whatever the result code.
        if (requestCode == CREATE_LIVE_REQUEST_CODE
                || requestCode == CREATE_NOTICE_REQUEST_CODE) {
            loadData();
        }
    }

    /**
     * Returns the user's company name, then the card's loginId, and otherwise an empty string.
     */
    private String getShareName(PreInfoData.CardInfoData data) {
        String companyName = "";
        PublishInfoDataVM publishInfoModel = getViewModel();
        if(publishInfoModel != null) {
            PublishInfoModel model = publishInfoModel.getModel();
            if(model != null) {
                PublishInfoData tmp = model.getData();
                if(tmp != null && tmp.userInfoModel != null) {
                    if(!TextUtils.isEmpty(tmp.userInfoModel.companyName)) {
                        companyName = tmp.userInfoModel.companyName;
                    }
                }
            }
        }
        if (TextUtils.isEmpty(companyName) && !TextUtils.isEmpty(data.loginId)) {
            companyName = data.loginId;
        }
        return companyName;
    }

    /**
     * Shown when the user is too early to start a notice. The message gives the notice time and
     * the earliest start, which is 600 seconds before it. The positive button offers to share the
     * notice instead.
     */
    private void checkPlay1(final PreInfoData.CardInfoData cardInfoData) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("直播预告");

        builder.setPositiveButton("去分享", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogUtil.dimiss(dialog);
                String shareName = getShareName(cardInfoData);
                ShareUtil.shareNotice(getActivity(), cardInfoData.advertUrl, cardInfoData.userId, shareName, cardInfoData.coverImg);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogUtil.dimiss(dialog);
            }
        });
        // The null check on the card only guards the message text. The share button above still
        // reads the card directly.
        String content = "";
        if (cardInfoData != null) {
            String time = TimeFormatUtil.getFormatTimeStr("MM-dd HH:mm", cardInfoData.startTimeStamp);
            String t = TimeFormatUtil.getFormatTimeStr("MM-dd HH:mm", cardInfoData.startTimeStamp - 600 * 1000);
            // The message fills in the title, the start time and start minus 10 minutes, both in
            // MM-dd HH:mm. A start of 06-01 20:00 gives an earliest time of 06-01 19:50.
            content = String.format("您创建的直播\"%s\"预告时间是%s,最早可于%s开始直播", cardInfoData.title, time, t);
        }
        builder.setMessage(content);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mToastDialog = dialog;
        DialogUtil.show(dialog);
    }

    /**
     * Asks whether to stream in HD (use720 true) or at normal quality before opening the stream
     * for a notice card. Both buttons close the dialog first.
     */
    private void checkUse720(final PreInfoData.CardInfoData data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setPositiveButton("是，我要开高清", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogUtil.dimiss(dialog);
                gotoArtcActivity(true, data); //打开720的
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
        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mToastDialog = alert;
        DialogUtil.show(alert);
    }

    /**
     * The same HD prompt for resuming an existing stream. The choice goes to the overload of
     * gotoArtcActivity that takes the detail data.
     */
    private void checkUse720(final AliLiveAnchorDetailData data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setPositiveButton("是，我要开高清", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogUtil.dimiss(dialog);
                gotoArtcActivity(true, data); //打开720的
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
        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mToastDialog = alert;
        DialogUtil.show(alert);
    }

    /**
     * Holds only the most recent AlertDialog built in this class, so onDestroy can dismiss it.
     * Earlier dialogs are not tracked once replaced.
     */
    private Dialog mToastDialog;

    /**
     * Resumes an existing stream. The detail data goes to the LiveDataManager singleton rather
     * than into the intent, so it must be set before the activity starts. Only the use_720 flag
     * travels as an extra.
     */
    private void gotoArtcActivity(boolean use720, AliLiveAnchorDetailData cardInfoData) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("use_720", use720);
        LiveDataManager.getInstance().setLiveData(cardInfoData);
        Intent intent = new Intent(getContext(), ArtcLiveActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Starts a stream from a notice card. Unlike the resume path this one does not set consumePre,
     * and it builds the intent through LiveUtil.
     */
    private void gotoArtcActivity(boolean use720, PreInfoData.CardInfoData cardInfoData) {
        String houseNo = getHouseNo();
        // A card without a location gets the city from the last known location. This writes into
        // the card object itself, and an empty city leaves it unset.
        if (TextUtils.isEmpty(cardInfoData.location)) {
            String s = LocateManager.getLastLocation().getCity();
            if (!TextUtils.isEmpty(s)) {
                cardInfoData.location = s;
            }
        }
        // The true argument and the card id, turned into a string, are passed along with the house
        // number from the loaded user info.
        Intent intent = LiveUtil.getIntent4ArtcActivity(use720, cardInfoData.title,
                cardInfoData.coverImg, cardInfoData.tags, cardInfoData.location,
                cardInfoData.feedAttribute, true, cardInfoData.id + "", houseNo);
        startActivity(intent);
        // Marks the notice as used so the next onResume reloads the list.
        consumePre = true;
    }

    /**
     * Walks VM, model, data and user info, and returns an empty string if any link is missing. It
     * can still return null if the user info's houseNo field is null.
     */
    final String getHouseNo() {
        String houseNo = "";
        PublishInfoDataVM publishInfoModel = getViewModel();
        if(publishInfoModel != null) {
            PublishInfoModel model = publishInfoModel.getModel();
            if(model != null) {
                PublishInfoData tmp = model.getData();
                if(tmp != null && tmp.userInfoModel != null) {
                    houseNo = tmp.userInfoModel.houseNo;
                }
            }
        }
        return houseNo;
    }

    /**
     * Same walk as getHouseNo, but it returns the company name. The empty-string default applies
     * only when some link in the chain is missing.
     */
    final String getCompanyName() {
        String houseNo = "";
        PublishInfoDataVM publishInfoModel = getViewModel();
        if(publishInfoModel != null) {
            PublishInfoModel model = publishInfoModel.getModel();
            if(model != null) {
                PublishInfoData tmp = model.getData();
                if(tmp != null && tmp.userInfoModel != null) {
                    houseNo = tmp.userInfoModel.companyName;
                }
            }
        }
        return houseNo;
    }

    /**
     * Main-thread commands, sent as a method name and a param map, that open dialogs, guides or UI
     * refreshes. An unknown name is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final MainMethodEvent methodEvent) {
        // The room-number claim dialog, with the same houseNo fallback as the to_do_live_lay
        // click.
        if("showOrdinaryPlayerRightsClaim".equals(methodEvent.methodName)) {
            PublishInfoData.MsgInfo msgInfo = (PublishInfoData.MsgInfo)methodEvent.param.get("msgInfo");
            if(msgInfo != null) {
                String houseNo = TextUtils.isEmpty(msgInfo.houseNo) ? getHouseNo() : msgInfo.houseNo;
                PublishInfoDataVM publishInfoModel = getViewModel();
                if(publishInfoModel != null) {
                    DialogHelper.showOrdinaryPlayerRightsClaim(getActivity(), houseNo, msgInfo.gradeAlterMsg, publishInfoModel.getEventBus());
                }
            }
        }else if("showCongratsGetHouseNO".equals(methodEvent.methodName)) {
            // A missing or empty houseNo in the params falls back to the loaded user info's value.
            String houseNo = (String)methodEvent.param.get("houseNo");
            if(TextUtils.isEmpty(houseNo)) {
                houseNo = getHouseNo();
            }
            PublishInfoDataVM publishInfoModel = getViewModel();
            if(publishInfoModel != null) {
                DialogHelper.showCongratsGetHouseNO(getActivity(), houseNo, getCompanyName(), publishInfoModel.getEventBus());
            }
        }else if("showGradeChange".equals(methodEvent.methodName)) {
            PublishInfoData.MsgInfo msgInfo = (PublishInfoData.MsgInfo)methodEvent.param.get("msgInfo");
            if(msgInfo != null) {
                DialogHelper.showGradeChange2(getActivity(), msgInfo);
            }
        }else if("showGuideBasic".equals(methodEvent.methodName)) {
            // streamerType is unboxed from the param map, and it picks which layout the guide
            // highlights. Type 4, which has no room number, uses the non-anchor layout.
            int streamerType = (int)methodEvent.param.get("streamerType");
            View targetView = null;
            if(streamerType == 4) {
                targetView = findViewById(R.id.not_anchor_basic_lay);
            }else {
                targetView = findViewById(R.id.basic_info_lay);
            }

            Activity activity = getActivity();
            View customView = LayoutInflater.from(activity).inflate(R.layout.publish_guide1, null);
            // The guide overlay highlights the target with a rounded rectangle of radius 8. The
            // padding is 20 on three sides and -30 on the last. A tap anywhere on the guide hides
            // it.
            GuideView mGuideView = GuideView.Builder.newInstance(activity)
                    .setTargetView(targetView)
                    .setCustomGuideView(customView)
                    .setDirction(GuideView.Direction.LEFT_BOTTOM)
                    .setShape(GuideView.MyShape.RECTANGULAR)
                    .setBgColor(getResources().getColor(R.color.shadow))
                    .setRadius(8)
                    .setHighLightPadding(20, 20, 20, -30)
                    .setOnclickListener(new GuideView.OnClickCallback() {
                        @Override
                        public void onClickedGuideView(GuideView tmpGuideView) {
                            tmpGuideView.hide();
                        }
                    })
                    .build();
            mGuideView.show();
        }else if("showDinamicActivity".equals(methodEvent.methodName)) {
            // The dynamic activity payload is used only when it really is DinamicData. Anything
            // else is ignored.
            PublishInfoDataVM publishInfoModel = getViewModel();
            if(publishInfoModel != null && methodEvent.param != null) {
                Object object = methodEvent.param.get("dinamicData");
                if(object instanceof DinamicData) {
                    publishInfoModel.refreshUI((DinamicData) object);
                }
            }
        }else if("showDaily".equals(methodEvent.methodName)) {
            // The report popup opened by command is logged under a different event name from the
            // daily click.
            HashMap<String, String> arg = AnchorAnalytics.getCommonArgs();
            arg.putAll(AnchorWorkBeanchUTLogHelper.getInstance().getArgs());
            AnchorAnalytics.pageButtonClick("live_host_data_report_pop", arg);
            new WeexPopupWindow(getActivity()).showPackage((String) methodEvent.param.get("dataReportUrl"));
        }else if("showReportDinamicActivity".equals(methodEvent.methodName)) {
            // Like showDinamicActivity, but it refreshes the report area of the view model.
            PublishInfoDataVM publishInfoModel = getViewModel();
            if(publishInfoModel != null && methodEvent.param != null) {
                Object object = methodEvent.param.get("dinamicData");
                if(object instanceof DinamicData) {
                    publishInfoModel.refreshReportUI((DinamicData) object);
                }
            }
        }
    }

    /**
     * Runs on a background thread, because these branches call the SDK synchronously. A failure
     * shows up as MVVMException and becomes a network-error toast.
     */
    @Subscribe(threadMode = ThreadMode.BackgroundThread)
    public void onEvent(final BackgroundMethodEvent methodEvent) {
        // 领取直播权限
        if("receiveLivePower".equals(methodEvent.methodName)) {
            try {
                // Only a true result counts as success. A false result leaves the claim dialog
                // open and shows nothing.
                if(SDK.newInstance().receiveLivePower(true)) {
                    ToastUtil.showToast("领取成功");
                    // The claim dialog comes through a WeakReference, so it may already have been
                    // collected. get() then returns null and nothing is dismissed.
                    WeakReference<Dialog> dialogWeakReference = (WeakReference<Dialog>)methodEvent.param.get("dialogRef");
                    if(dialogWeakReference != null) {
                        Dialog dialog = dialogWeakReference.get();
                        if(dialog != null) {
                            DialogUtil.dimiss(dialog);
                        }
                    }
                    // Reloads the page so the claimed room number and the new permissions show up.
                    loadData();
                }
            } catch (MVVMException e) {
                ToastUtil.showToast("网络异常");
            }
        }else if("save".equals(methodEvent.methodName)) {
            // The bitmap is kept in a field because granting the permission happens later in
            // onPermissionsGranted, which saves this same bitmap.
            cacheBitmap = (Bitmap)methodEvent.param.get("bitmap");
            if (cacheBitmap != null) {
                // Without storage permission a request is made and nothing is saved yet. With
                // permission the image goes straight to the gallery and a toast reports the
                // result.
                if (!EasyPermissions.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    EasyPermissions.requestPermissions(this, "“掌上商城”想访问您的手机存储，为了把图片等资源保存到您的手机", PER_REQUEST_SD_RC,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }else {
                    //保存照片到系统相册的
                    if(PhotoUtil.saveImageToGallery(getContext(), cacheBitmap)) {
                        ToastUtil.showToast("保存成功");
                    }else {
                        ToastUtil.showToast("保存失败");
                    }
                }
            }
        }else if("queryprefeed".equals(methodEvent.methodName)) {
            // The second step of create-live. It needs the loaded page data, because it compares
            // against the first notice card.
            PublishInfoDataVM publishInfoDataVM = getViewModel();
            if(publishInfoDataVM == null) {
                return;
            }
            PublishInfoModel publishInfoModel = publishInfoDataVM.getModel();
            if(publishInfoModel == null) {
                return;
            }
            PublishInfoData publishInfoData = publishInfoModel.getData();
            if(publishInfoData == null) {
                return;
            }
            try {
                // Asks the server whether a notice can be used for going live now.
                QueryPreFeedResponse.QueryPreFeedData data = SDK.newInstance().queryprefeed();
                // 有可消耗的预告
                if(data.consumableFeed && data.hasPreFeed) {
                    // A usable notice with an empty local list stops the flow silently. The create
                    // screen is not opened.
                    if(publishInfoData.preList == null || publishInfoData.preList.isEmpty()) {
                        return;
                    }
                    // Compares the server's notice with the first card in the list. If they
                    // differ, the list is reloaded so the right card shows up.
                    PreInfoData.CardInfoData cardInfoData = publishInfoData.preList.get(0);
                    if(data.preFeedModel != null) {
                        if(cardInfoData.id != data.preFeedModel.id) {
                            loadData();
                        }
                        // Tells the user to start from the notice card. The time is reformatted
                        // from yyyy-MM-dd HH:mm:ss to HH:mm, so 2024-06-01 20:00:00 becomes 20:00.
                        // The create screen is not opened.
                        ToastUtil.showToast(String.format("您今天%s的直播即将开始，请点击下方对应预告开启直播", TimeFormatUtil.format("yyyy-MM-dd HH:mm:ss", data.preFeedModel.startTime, "HH:mm")));
                        return;
                    }
                }
                // Reached when there is no usable notice, or when the server gave no notice model.
                // The type param chooses which creation screen opens.
                String type = (String) methodEvent.param.get("type");
                // The house number is passed only when user info exists. The result code makes
                // onActivityResult reload.
                if("live".equals(type)) {
                    Intent intent = new Intent(getActivity(), CreateLiveActivity.class);
                    if(publishInfoData.userInfoModel != null) {
                        intent.putExtra("houseNo", publishInfoData.userInfoModel.houseNo);
                    }
                    startActivityForResult(intent, CREATE_LIVE_REQUEST_CODE);
                }else if("notice".equals(type)) {
                    Intent intent = new Intent(getActivity(), PublishNoticeActivity.class);
                    intent.putExtra(PublishNoticeActivity.GRADE, getGrade());
                    intent.putExtra(PublishNoticeActivity.STREAMER_TYPE, getStreamerType());
                    startActivityForResult(intent, CREATE_NOTICE_REQUEST_CODE);
                }

            }catch (MVVMException e) {
                ToastUtil.showToast("网络异常");
            }
        }else if("getLiveFeed".equals(methodEvent.methodName)) {
            //查询预告,检查开播信息
            PublishInfoDataVM publishInfoDataVM = getViewModel();
            if(publishInfoDataVM == null) {
                return;
            }
            PublishInfoModel publishInfoModel = publishInfoDataVM.getModel();
            if(publishInfoModel == null) {
                return;
            }
            PublishInfoData data = publishInfoModel.getData();
            if(data == null) {
                return;
            }
            if(data.userInfoModel == null) {
                return;
            }
            try {
                // The second argument "0" is sent as given. The result decides the next step in
                // onCheckInfo.
                AliLiveAnchorDetailData liveAnchorDetailData = SDK.newInstance().getLiveFeed(data.userInfoModel.userId, "0");
                onCheckInfo(liveAnchorDetailData);
            }catch (MVVMException e) {
                ToastUtil.showToast("网络异常");
            }
        }
    }

    /**
     * Returns the grade from the loaded user info, or -1 when any link in the chain is missing.
     */
    public int getGrade() {
        int grade = -1;
        PublishInfoDataVM publishInfoModel = getViewModel();
        if(publishInfoModel != null) {
            PublishInfoModel model = publishInfoModel.getModel();
            if(model != null) {
                PublishInfoData data = model.getData();
                if(data != null && data.userInfoModel != null) {
                    grade = data.userInfoModel.grade;
                }
            }
        }
        return grade;
    }

    /**
     * Returns the streamer type from the loaded data, or -1 when any link is missing. The local
     * name grade here holds the streamer type.
     */
    public int getStreamerType() {
        int grade = -1;
        PublishInfoDataVM publishInfoModel = getViewModel();
        if(publishInfoModel != null) {
            PublishInfoModel model = publishInfoModel.getModel();
            if(model != null) {
                PublishInfoData data = model.getData();
                if(data != null) {
                    grade = data.streamerType;
                }
            }
        }
        return grade;
    }

    /**
     * Decides whether an existing stream needs handling before a new one is created. Any dialog is
     * posted to the main thread through Handler_, and the method returns right after posting it.
     */
    private void onCheckInfo(final AliLiveAnchorDetailData aliLiveAnchorDetailData) {
        if (null != aliLiveAnchorDetailData && null != aliLiveAnchorDetailData.resultModel
                && aliLiveAnchorDetailData.resultModel.success && aliLiveAnchorDetailData.liveVideoDO != null) {
            // With forced recovery on, both status 0 and status 3 offer to resume.
            if (LiveUtil.forceRecoverySwitch()) {
                if (aliLiveAnchorDetailData.liveVideoDO.status == 0 ||
                        aliLiveAnchorDetailData.liveVideoDO.status == 3) {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            checkRemind(aliLiveAnchorDetailData);
                        }
                    });
                    return;
                }
            } else {
                // Without forced recovery, status 0 offers to end the running stream and status 3
                // offers to resume it. Status 1 and any other status fall through to the notice
                // query.
                switch (aliLiveAnchorDetailData.liveVideoDO.status) {
                    case 0:
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                end( aliLiveAnchorDetailData);
                            }
                        });
                        return;
                    case 1:
                        break;
                    case 3:
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                checkRemind(aliLiveAnchorDetailData);
                            }
                        });
                        return;
                }
            }
        }
        // 没有需要处理的直播,继续查询预告
        BackgroundMethodEvent backgroundMethodEvent = new BackgroundMethodEvent();
        // Also reached when the result failed, has no liveVideoDO or is null. The chain goes on
        // with queryprefeed for type "live".
        backgroundMethodEvent.methodName = "queryprefeed";
        backgroundMethodEvent.param = new HashMap<>();
        backgroundMethodEvent.param.put("type", "live");
        // Events posted here are handled by the BackgroundMethodEvent handler in this class.
        EventBus eventBus = getViewModel().getEventBus();
        if(eventBus != null) {
            eventBus.post(backgroundMethodEvent);
        }
    }

    /**
     * Warns that the account already has a live stream running. Pressing the end button stops it
     * through AnchorBusiness by its liveId.
     */
    private void end(final AliLiveAnchorDetailData aliLiveAnchorDetailData) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提醒");

        builder.setPositiveButton("终止", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogUtil.dimiss(dialog);
                HLog.i("PublishFragment", "点击终止");
                // The end request is asynchronous. The user sees only a toast, and the page is not
                // reloaded on either outcome.
                AnchorBusiness.endLive(aliLiveAnchorDetailData.liveVideoDO.liveId, new ILiveNetworkListener<AliLiveEndData>() {
                    @Override
                    public void onError(AliLiveEndData aliLiveEndData) {
                        // The server's error message is shown when one is present, otherwise a
                        // generic failure toast. The full response is logged as JSON when it is
                        // not null.
                        if (aliLiveEndData != null && aliLiveEndData.resultModel != null) {
                            ToastUtil.showToast(aliLiveEndData.resultModel.errorMsg);
                        } else {
                            ToastUtil.showToast("结束直播失败");
                        }
                        if(aliLiveEndData != null) {
                            HLog.e("PublishFragmentendLive", JSON.toJSONString(aliLiveEndData));
                        }else {
                            HLog.e("PublishFragmentendLive", "终止失败");
                        }
                    }

                    @Override
                    public void onSuccess(AliLiveEndData aliLiveEndData) {
                        ToastUtil.showToast("结束直播成功");
                        HLog.i("PublishFragmentendLive", "终止成功");
                    }
                });
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogUtil.dimiss(dialog);
            }
        });
        String content = "";
        // Without feedModel the message is empty, but the dialog is still shown.
        if(aliLiveAnchorDetailData != null && aliLiveAnchorDetailData.feedModel != null) {
            content = String.format("您的账号[%s]有正在进行中的直播，请勿重复创建直播间。如果您必须要终止当前的直播请点击[终止]，否则点击[取消]", aliLiveAnchorDetailData.feedModel.loginId);
        }
        builder.setMessage(content);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mToastDialog = dialog;
        DialogUtil.show(dialog);
    }

    /**
     * Offers to resume a stream still in progress. Resuming goes through the HD prompt, then into
     * the live activity with the detail data.
     */
    private void checkRemind(final AliLiveAnchorDetailData aliLiveAnchorDetailData) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提醒");
        builder.setPositiveButton("恢复", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogUtil.dimiss(dialog);
                // Logged after the HD prompt is opened. The prompt itself picks the quality.
                checkUse720(aliLiveAnchorDetailData);
                HLog.i("PublishFragment", "点击恢复");
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogUtil.dimiss(dialog);
            }
        });

        String content = "";
        if(aliLiveAnchorDetailData != null && aliLiveAnchorDetailData.feedModel != null) {
            content = String.format("您的账号[%s]有正在进行中的直播，现在恢复吗?", aliLiveAnchorDetailData.feedModel.loginId);
        }
        builder.setMessage(content);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mToastDialog = dialog;
        DialogUtil.show(dialog);
    }

    /**
     * List taps are told apart by their data path: "$list" holds notice cards, and "$gridDatas"
     * holds upgrade-task tiles.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        if(event.getXPath().equals("$list")) {
            Object object = event.getListAdapter().getItemData();
            if(object instanceof PublishInfoDataItemVM) {
                PreInfoData.CardInfoData cardInfoData = ((PublishInfoDataItemVM)object).getData();
                // A notice card with no advert URL is still logged but opens nothing.
                if (!TextUtils.isEmpty(cardInfoData.advertUrl)) {
                    Nav.from(null).to(Uri.parse(cardInfoData.advertUrl));
                }
                HashMap<String, String> arg = AnchorAnalytics.getCommonArgs();
                arg.putAll(AnchorWorkBeanchUTLogHelper.getInstance().getArgs());
                AnchorAnalytics.pageButtonClick("LiveEnterAdvertClick", arg);
            }
        }else if (event.getXPath().equals("$gridDatas")) {
            // A task tile acts only when it has a URL. The click is logged even when the activity
            // is finishing and navigation is skipped.
            Object object = event.getListAdapter().getItemData();
            if(object instanceof PublishInfoDataGridItemVM) {
                PublishInfoData.LiveUpgradeTipModel model = ((PublishInfoDataGridItemVM)object).getData();
                if(!TextUtils.isEmpty(model.url)) {
                    FragmentActivity fragmentActivity = getActivity();
                    if(fragmentActivity != null && !fragmentActivity.isFinishing()) {
                        // The flag is set only when navigation really happens, so onResume reloads
                        // the page after the task page returns.
                        viewTask = true;
                        Nav.from(null).toForResult((Activity)fragmentActivity, Uri.parse(model.url), VIEW_TASK_ITEM_CODE);
                    }
                    HashMap<String, String> arg = AnchorAnalytics.getCommonArgs();
                    arg.putAll(AnchorWorkBeanchUTLogHelper.getInstance().getArgs());
                    AnchorAnalytics.pageButtonClick("live_host_upgrade_tip_to_complete", arg);
                }
            }
        }
    }

    /**************** 保存照片到系统图库 ***************/
    public static final int PER_REQUEST_SD_RC = 100;
    /**
     * The bitmap waiting to be saved. It is set by the "save" command and read again once
     * permission is granted.
     */
    private Bitmap cacheBitmap;

    /**
     * Saves the pending bitmap only for the storage request code. Other request codes are ignored.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        if(requestCode == PER_REQUEST_SD_RC) {
            if(PhotoUtil.saveImageToGallery(getContext(), cacheBitmap)) {
                ToastUtil.showToast("保存成功");
            }else {
                ToastUtil.showToast("保存失败");
            }
        }
    }

    /**
     * If the user chose never to be asked again, EasyPermissions shows a dialog leading to
     * settings. The positive button here asks again and the negative one just closes it.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        if (!EasyPermissions.checkDeniedPermissionsNeverAskAgain(this, "请打开SD权限,用于保存图片",
                R.string.ok, R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == Dialog.BUTTON_POSITIVE) {
                            EasyPermissions.requestPermissions(getContext(), "“掌上商城”想访问您的手机存储，为了把图片等资源保存到您的手机", PER_REQUEST_SD_RC,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        } else if(which == Dialog.BUTTON_NEGATIVE) {
                            dialog.dismiss();
                        }
                    }
                }, list)) {
            // Shown when the permissions were not permanently denied and the settings dialog was
            // therefore not used.
            ToastUtil.showToast("缺少必要权限");
        }
    }

    /**
     * Hands the raw permission result to EasyPermissions, which calls onPermissionsGranted or
     * onPermissionsDenied above.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the last dialog kept in mToastDialog is dismissed. Dialogs shown by DialogHelper
        // are not tracked here.
        if (mToastDialog != null) {
            DialogUtil.dimiss(mToastDialog);
        }
    }
}
