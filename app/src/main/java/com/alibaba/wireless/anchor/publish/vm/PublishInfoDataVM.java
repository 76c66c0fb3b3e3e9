/*
 * Backs the anchor's publish workbench screen: a paging view model whose PublishInfoModel loads
 * PublishInfoData pages, wraps each CardInfoData into a PublishInfoDataItemVM for the list, and
 * tracks the server cursor through Paging. On each bind, onDataBind copies user info, streamer
 * type, grade and upgrade tips into many observable fields that the layout reads. It also posts
 * MainMethodEvent messages for the guide and dialogs, and starts template downloads whose
 * completion posts further events. The two listener setters must be called before loading, or the
 * activity banner and dynamic config steps are skipped. removeItem deletes a pre-published live
 * remotely and then drops it from both the bound list and the model.
 */
package com.alibaba.wireless.anchor.publish.vm;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.activity.ActivityConfigListener;
import com.alibaba.wireless.anchor.activity.ActivityDinamicConfigListener;
import com.alibaba.wireless.anchor.event.MainMethodEvent;
import com.alibaba.wireless.anchor.event.ShowEvent;
import com.alibaba.wireless.anchor.mtop.GetActivityBannerConfigResponse;
import com.alibaba.wireless.anchor.mtop.publish.PreInfoData;
import com.alibaba.wireless.anchor.mtop.publish.PublishInfoData;
import com.alibaba.wireless.anchor.publish.model.PublishInfoModel;
import com.alibaba.wireless.anchor.util.AnchorAnalytics;
import com.alibaba.wireless.anchor.util.AnchorPreferences;
import com.alibaba.wireless.anchor.util.AnchorWorkBeanchUTLogHelper;
import com.alibaba.wireless.anchor.util.FormatUtil;
import com.alibaba.wireless.anchor.util.LiveUtil;
import com.alibaba.wireless.anchor.util.SharedPreferencesHelper;
import com.alibaba.wireless.anchor.view.AnchorHomeExpandedContainer;
import com.alibaba.wireless.anchor.view.data.DinamicData;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.paging.IPaging;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.tempate.DinamicTemplate;
import com.taobao.android.dinamic.tempate.DinamicTemplateDownloaderCallback;
import com.taobao.android.dinamic.tempate.DownloadResult;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The type arguments pair PublishInfoData pages with CardInfoData items, which item2ItemVM turns
 * into PublishInfoDataItemVM, and PublishInfoModel as the loader set in the constructor.
 */
public class PublishInfoDataVM extends APagingVM<PublishInfoData, PreInfoData.CardInfoData, PublishInfoDataItemVM, PublishInfoModel> {

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    /** 列表 */
    private OBListField list = new OBListField();
    
    /**
     * Unlike most members this is a plain String rather than an OBField. After a pageType 0 bind
     * with user info it is never null, because a missing company name is stored as an empty
     * string.
     */
    @UIField
    private String company_name;
    /**
     * Holds the "房间号" prefix followed by the house number, or an empty string when there is none.
     */
    private OBField<String> house_no = new OBField<String>();
    /**
     * Written only for streamerType 5 when liveMcnUserModel is present, so other streamer types
     * keep whatever it held before.
     */
    private OBField<String> gmv = new OBField<String>();

    /**
     * Visibility fields hold Android View constants: 0 is VISIBLE, 4 INVISIBLE and 8 GONE. An
     * initial 0 means the view shows before the first bind.
     */
    private OBField house_no_visibility = new OBField(0);
    private OBField daily_text_visibility = new OBField(0);
    private OBField icon = new OBField();
    private OBField grade_tv = new OBField();//房间等级

    /**
     * Written only by showEmptyPre, which onDataBind calls when user info is present. removeItem
     * does not recompute it.
     */
    private OBField prelist_empty_visibility = new OBField();//是否显示预发布列表为空    0显示  8隐藏

    /**
     * Uses INVISIBLE rather than GONE, so the button's space stays reserved when
     * openAssistFunction is false.
     */
    private OBField asst_account_visibility = new OBField();//子账号设置/取消按钮    0显示  4隐藏
    
    /**
     * After each bind exactly one of this and create_live_lay_visibility is VISIBLE, chosen by
     * whether publishOfferUrl is null.
     */
    private OBField create_good_lay_visibility = new OBField(0);
    private OBField create_live_lay_visibility = new OBField(0);
    
    // 如何让你的开播出现在前台
    private OBField how_to_live_to_front_visibility = new OBField(8);
    /**
     * Starts visible and is hidden either by updateClickEvent or when the stored
     * "how_to_live_to_front" flag is true at bind time.
     */
    private OBField how_to_live_to_front_pointnew_visibility = new OBField(0);
    
    /**
     * Same rule as the other red dot, using the "shoot_video_card" preference key and the
     * shoot_video_card view id.
     */
    private OBField shoot_video_card_newpoint_visibility = new OBField(0);

    /**
     * This field and ranking_lay2_820_visibility are set only by showActivityBanner, always to
     * opposite values.
     */
    private OBField ranking_lay1_820_visibility = new OBField();
    private OBField ranking_lay2_820_visibility = new OBField();
    private OBField ranking_tv_text = new OBField();

    //左侧pk图
    private OBField ranking_lay11_820_src = new OBField();
    //右侧弹小窗攻略图
    private OBField strategy_820_src = new OBField();
    //参与过pk后的图片
    private OBField ranking_lay2_820_src = new OBField();

    /**
     * Provides loadActivityConfig, called on a reset load, and getActivityConfig, read at the end
     * of every bind to fill the banner.
     */
    private ActivityConfigListener listener;
    /**
     * Receives the parsed liveDinamicConfig object and is then asked to download its template.
     */
    private ActivityDinamicConfigListener dinamicConfigListener;

    /**
     * Call before the first reset load. Without a listener, loadData skips the config request and
     * onDataBind skips the banner.
     */
    public void setActivityConfigListerner(ActivityConfigListener listener){
        this.listener = listener;
    }

    public void setActivityDinamicConfigListener(ActivityDinamicConfigListener listener){
        this.dinamicConfigListener = listener;
    }

    /**
     * Setting the model here is what lets getData and getGrade work before any page arrives; they
     * then see the model's data, which may still be null.
     */
    public PublishInfoDataVM() {
        setModel(new PublishInfoModel());
    }

    @Override
    public void loadData(Mode mode) {
        super.loadData(mode);

        // Activity config is fetched only on a full reset, not when loading more pages.
        if (mode == Mode.reset) {
            if (listener != null){
                listener.loadActivityConfig();
            }
        }
    }

    @Override
    public OBListField getOBListField() {
        return list;
    }

    /**
     * Runs for each bound page. pageType 1 leaves the screen, while pageType 0 fills the header,
     * task and dialog state. The tail, from the create-goods switch to the expand listener, runs
     * for every pageType. The report template step can return early, which also skips the expand
     * listener.
     */
    @Override
    public void onDataBind(Mode mode, PublishInfoData data) {
        super.onDataBind(mode, data);

        // The log helper keeps this data, and the expand listener below merges the helper's
        // getArgs into its analytics arguments.
        AnchorWorkBeanchUTLogHelper.getInstance().setPublishInfoData(data);

        // grade changes from 0 only when pageType is 0 and userInfoModel is non-null. Every
        // grade-based branch below therefore sees 0 otherwise, and the grade == -1 branch is
        // reached only when the server itself sends -1.
        int grade = 0;
        // pageType 1 closes the current activity and navigates to a fixed page. The field updates
        // below the pageType 0 branch still run afterwards.
        if (1 == data.pageType) {
            EventBus.getDefault().post(new MainMethodEvent("finishActivity"));
            Nav.from(null).to(Uri.parse("https://cui.m.marketplace.example/weex/page/6770.html?__positionId__=PRODUCT_6&__pageId__=6770&__weex__=false"));
        } else if (data.pageType == 0){
            PublishInfoData.UserInfo userInfoModel = data.userInfoModel;
            if (userInfoModel != null) {
                grade = userInfoModel.grade;
                if(TextUtils.isEmpty(userInfoModel.companyName)){
                    // Unlike company_name, the house number, grade text and visibility are always
                    // reset, so stale values from an earlier bind are cleared.
                    company_name = "";
                }else{
                    company_name = userInfoModel.companyName;
                }

                // GONE also frees the room-number row's space, unlike the INVISIBLE used for the
                // assistant button.
                if (TextUtils.isEmpty(userInfoModel.houseNo)) {
                    house_no.set("");
                    house_no_visibility.set(View.GONE);
                } else {
                	house_no.set("房间号" + userInfoModel.houseNo);
                    house_no_visibility.set(View.VISIBLE);
                }

                // An empty icon URL keeps the previous icon rather than clearing it.
                if (!TextUtils.isEmpty(userInfoModel.iconUrl)){
                    icon.set(userInfoModel.iconUrl);
                }


                // A missing grade description clears the text rather than keeping the old one.
                if (TextUtils.isEmpty(userInfoModel.gradeDesc)){
                    grade_tv.set("");
                }else {
                    grade_tv.set(userInfoModel.gradeDesc);
                }

                // Any grade other than 1 to 3 leaves grade_image unchanged.
                if (grade == 1){
                    grade_image.set(R.drawable.grade1);
                }else if(grade == 2){
                    grade_image.set(R.drawable.grade2);
                }else if(grade == 3){
                    grade_image.set(R.drawable.grade3);
                }

                /** 显示当前预发布直播列表是否为空展位图 */
                showEmptyPre();

            }
            // The same dataReportUrl also gates the "showDaily" dialog for message types 4 to 6
            // further down.
            if (TextUtils.isEmpty(data.dataReportUrl)) {
                daily_text_visibility.set(View.GONE);
            } else {
                daily_text_visibility.set(View.VISIBLE);
            }
            // size counts the upgrade tips and feeds both the remaining-task texts and the
            // progress bars. For example, 3 tips means 3 tasks left.
            int size = 0;
            // Each element is the POJOBuilder wrapper of a PublishInfoDataGridItemVM, not the raw
            // tip model.
            List gridDatas = new ArrayList<>();
            // When the list is null, gridDatas and gridItemCountAndRow keep their previous values
            // instead of being cleared.
            if (data.liveUpgradeTipModelList != null) {
                size = data.liveUpgradeTipModelList.size();
                for (PublishInfoData.LiveUpgradeTipModel upgradeModel : data.liveUpgradeTipModelList) {
                    PublishInfoDataGridItemVM itemVM = new PublishInfoDataGridItemVM(upgradeModel);
                    itemVM.buildObservableFields();
                    gridDatas.add(POJOBuilder.build(itemVM));
                }
                // The local list shadows the field of the same name, so "this." is what reaches
                // the observable field.
                this.gridDatas.set(gridDatas);
                // The value uses the form "count_rows". For example, 3 tips with itemRow 1 gives
                // "3_1".
                gridItemCountAndRow = gridDatas.size() + "_" + itemRow;//格式为item个数_行数
            }

            // Each streamerType branch sets only some of the shared visibility fields. Fields it
            // does not touch keep their values from an earlier bind or their initial values.
            if (data.streamerType == 0) {
                //普通主播

                basic_info_lay_visibility.set(View.VISIBLE);
                not_anchor_basic_lay_visibility.set(View.GONE);
                anchor_lay_visibility.set(View.GONE);
                cps_lay_visibility.set(View.GONE);
                task_container_visibility.set(View.GONE);
                unfinished_task_lay2_visibility.set(View.VISIBLE);
                remind_desc_visibility.set(View.VISIBLE);
                // The server's prompt text is shown directly as the reminder line.
                remind_desc_text.set(data.prompt);

                view_task2_visibility.set(View.GONE);
                anchor_arrow2_visibility.set(View.GONE);
                remind_desc_textColor.set("#FF223F");
            } else if (1 == data.streamerType) {
                basic_info_lay_visibility.set(View.VISIBLE);
                not_anchor_basic_lay_visibility.set(View.GONE);
                anchor_lay_visibility.set(View.GONE);
                cps_lay_visibility.set(View.GONE);

                // Reads userInfoModel again instead of grade. The result is the same, since grade
                // was copied from it whenever it is non-null.
                if (data.userInfoModel != null && data.userInfoModel.grade == 3) {//荣耀带货主播
                    // willExpire switches between the task container and the reminder line. Both
                    // texts receive the same prompt, and only the colour differs.
                    if (data.willExpire) {//荣耀逐级考核：临期
                        task_container_visibility.set(View.VISIBLE);
                        unfinished_task_lay2_visibility.set(View.GONE);
                        remind_desc_visibility.set(View.GONE);
                        unfinished_task_textColor.set("#FF223F");
                        remind_desc_textColor.set("#FF223F");
                    } else {//荣耀逐级考核：按时完成
                        task_container_visibility.set(View.GONE);
                        unfinished_task_lay2_visibility.set(View.VISIBLE);
                        remind_desc_visibility.set(View.VISIBLE);
                        unfinished_task_textColor.set("#B5B5FA");
                        remind_desc_textColor.set("#B5B5FA");
                    }
                    unfinished_task_text.set(data.prompt);

                    view_task2_visibility.set(View.GONE);
                    anchor_arrow2_visibility.set(View.GONE);
                    remind_desc_text.set(data.prompt);
                } else if (grade == -1) {
                    basic_info_lay_visibility.set(View.VISIBLE);
                    anchor_task_progressbar_visibility.set(View.GONE);
                    not_anchor_prompt_visibility.set(View.VISIBLE);
                    not_anchor_basic_lay_visibility.set(View.GONE);
                    task_container_visibility.set(View.VISIBLE);
                    unfinished_task_lay2_visibility.set(View.GONE);
                    daily_etc_lay.set(View.GONE);
                    grade_icon_visibility.set(View.GONE);

                    // size is the number of upgrade tips. It stays 0 when liveUpgradeTipModelList
                    // is null.
                    unfinished_task_text.set(String.format("距离普通主播还差%d个任务", size));
                } else {
                    // Grade 0 and any grade other than 1 or 2 reach this branch, but only grades 1
                    // and 2 rewrite the task text, so grade 0 keeps the previous text.
                    task_container_visibility.set(View.VISIBLE);
                    unfinished_task_lay2_visibility.set(View.GONE);
                    remind_desc_visibility.set(View.GONE);
                    view_task2_visibility.set(View.GONE);
                    anchor_arrow2_visibility.set(View.GONE);
                    if(grade == 1){
                        // For example, 2 remaining tips give "距离达人主播还差2个任务".
                        unfinished_task_text.set(String.format("距离达人主播还差%d个任务", size));
                    }else if(grade == 2){
                        unfinished_task_text.set(String.format("距离荣耀主播还差%d个任务", size));
                    }
                }


            } else if (2 == data.streamerType) {
                basic_info_lay_visibility.set(View.VISIBLE);
                not_anchor_basic_lay_visibility.set(View.GONE);
                anchor_lay_visibility.set(View.GONE);

                task_container_visibility.set(View.GONE);
                unfinished_task_lay2_visibility.set(View.VISIBLE);
                remind_desc_visibility.set(View.VISIBLE);
                remind_desc_text.set(data.prompt);

                view_task2_visibility.set(View.GONE);
                anchor_arrow2_visibility.set(View.GONE);

                // The grade icon shows only for grades 1 to 3. A grade of 0 or -1 hides it.
                if ((grade == 1) || (grade == 2) || (grade == 3)) {
                    grade_icon_visibility.set(View.VISIBLE);
                } else {
                    grade_icon_visibility.set(View.GONE);
                }
                remind_desc_textColor.set("#FF223F");
            }else if(3 == data.streamerType){//cps主播
                basic_info_lay_visibility.set(View.VISIBLE);
                not_anchor_basic_lay_visibility.set(View.GONE);
                anchor_lay_visibility.set(View.GONE);
                task_container_visibility.set(View.GONE);
                anchor_task_progressbar_visibility.set(View.GONE);
                unfinished_task_lay2_visibility.set(View.GONE);

                // The CPS data bar is visible for this streamer type whether or not
                // liveCpsUserModel is present.
                cps_lay_visibility.set(View.VISIBLE);

                // A null CPS model leaves the company text, counters and no-data state as they
                // were.
                if (data.liveCpsUserModel != null) {
                    PublishInfoData.LiveCpsUserModel liveCpsUserModel = data.liveCpsUserModel;

                    // Type 1 swaps in the CPS grade image but leaves grade_icon_visibility
                    // untouched. Types 2 and above hide the icon.
                    if (liveCpsUserModel.cpsStreamerType == 1) {//cps带货主播
                        grade_image.set(R.drawable.cps_anchor_grade);
                    }else if(liveCpsUserModel.cpsStreamerType == 2){//cps荣耀带货主播
                        grade_icon_visibility.set(View.GONE);
                    }else{//cps达人
                        grade_icon_visibility.set(View.GONE);
                    }

                    // An empty organisation name keeps the previous company text.
                    if (!TextUtils.isEmpty(liveCpsUserModel.orgName)) {
                        cps_company_text.set(liveCpsUserModel.orgName);
                    }

                    // The "no data" state is shown only when all three counters are zero.
                    if (liveCpsUserModel.orderCount == 0 && liveCpsUserModel.orderTotal == 0 && liveCpsUserModel.orderFee == 0) {
                        cps_nodata_visibility.set(View.VISIBLE);
                        cps_data_visibility.set(View.GONE);
                    } else {
                        cps_nodata_visibility.set(View.GONE);
                        cps_data_visibility.set(View.VISIBLE);

                        // The formatter splits a value into number text and unit. Any result that
                        // is not exactly two parts leaves the previous text and unit in place.
                        String[] orderCount = FormatUtil.foramt2(liveCpsUserModel.orderCount);
                        if (orderCount.length == 2) {
                            orderCount_tv_text.set(orderCount[0]);
                            orderCount_tv_unit_text.set(orderCount[1]);
                        }

                        // The order count goes through foramt2, while the order total and fee go
                        // through foramt.
                        String[] orderTotal = FormatUtil.foramt(liveCpsUserModel.orderTotal);
                        if (orderTotal.length == 2) {
                            orderTotal_tv_text.set(orderTotal[0]);
                            orderTotal_tv_unit_text.set(orderTotal[1]);
                        }

                        // The fee row depends on LiveUtil.showCoopFee and is hidden without
                        // touching its old text.
                        if(LiveUtil.showCoopFee()){
                            orderfee_lay_visibility.set(View.VISIBLE);
                            String[] orderFee = FormatUtil.foramt(liveCpsUserModel.orderFee);
                            if (orderFee.length == 2) {
                                orderFee_tv_text.set(orderFee[0]);
                                orderFee_tv_unit_text.set(orderFee[1]);
                            }
                        }else{
                            orderfee_lay_visibility.set(View.GONE);
                        }

                    }
                }
            } else if (4 == data.streamerType) {
                //没有开播权限的淘女郎
                basic_info_lay_visibility.set(View.GONE);
                not_anchor_basic_lay_visibility.set(View.VISIBLE);
                anchor_lay_visibility.set(View.GONE);
                task_container_visibility.set(View.GONE);
                unfinished_task_lay2_visibility.set(View.GONE);
                remind_desc_visibility.set(View.GONE);
                view_task2_visibility.set(View.GONE);
                anchor_arrow2_visibility.set(View.GONE);
                if ((grade == 1) || (grade == 2) || (grade == 3)) {
                    grade_icon_visibility.set(View.VISIBLE);
                } else {
                    grade_icon_visibility.set(View.GONE);
                }
            }else if(5 == data.streamerType){
                //MCN主播
                basic_info_lay_visibility.set(View.GONE);
                not_anchor_basic_lay_visibility.set(View.GONE);
                anchor_lay_visibility.set(View.VISIBLE);

                // A null MCN model keeps the previous GMV text.
                if (data.liveMcnUserModel != null) {
                    gmv.set(data.liveMcnUserModel.gmv);
                }

            }


            //预发直播子账号设置/取消按钮
            if(data.openAssistFunction){
                // INVISIBLE keeps the button's space, so the row layout does not shift when the
                // feature is off.
                asst_account_visibility.set(View.VISIBLE);
            }else{
                asst_account_visibility.set(View.INVISIBLE);
            }


            if (grade == 1) {//普通主播
                // The task bars count completed tasks: tasks minus the number of remaining upgrade
                // tips. For example, tasks=5 with 2 tips gives progress 3 out of 5. Grades above
                // the current one are shown full at 50/50 and grades below it empty at 0/50.
                anchor_task_progress1.set(data.tasks - size);
                anchor_task_progressMax1.set(data.tasks);
                // Each bar receives a drawable loaded through the application's resources on every
                // bind. Bar 1 always uses the first shape and bar 2 the second.
                anchor_task_progressDrawable1.set(AppUtil.getApplication().getResources().getDrawable(R.drawable.anchor_task_shape_pb_bg));

                anchor_task_progress2.set(0);
                anchor_task_progressMax2.set(50);
                anchor_task_progressDrawable2.set(AppUtil.getApplication().getResources().getDrawable(R.drawable.anchor_task_shape_pb_bg2));

            } else if (grade == 2) {//达人主播任务
                anchor_task_progress1.set(50);
                anchor_task_progressMax1.set(50);
                anchor_task_progressDrawable1.set(AppUtil.getApplication().getResources().getDrawable(R.drawable.anchor_task_shape_pb_bg));

                // For example, with grade 2, tasks=6 and 1 tip, bar 1 is full at 50/50 and bar 2
                // shows 5/6.
                anchor_task_progress2.set(data.tasks - size);
                anchor_task_progressMax2.set(data.tasks);
                anchor_task_progressDrawable2.set(AppUtil.getApplication().getResources().getDrawable(R.drawable.anchor_task_shape_pb_bg2));

            } else if (grade == 3) {//荣耀主播任务
                anchor_task_progress1.set(50);
                anchor_task_progressMax1.set(50);
                anchor_task_progressDrawable1.set(AppUtil.getApplication().getResources().getDrawable(R.drawable.anchor_task_shape_pb_bg));

                anchor_task_progress2.set(50);
                anchor_task_progressMax2.set(50);
                anchor_task_progressDrawable2.set(AppUtil.getApplication().getResources().getDrawable(R.drawable.anchor_task_shape_pb_bg2));

            }
            // All three level markers are forced visible on every pageType 0 bind, whatever the
            // grade.
            anchorLevelVisibility1.set(View.VISIBLE);
            anchorLevelVisibility2.set(View.VISIBLE);
            anchorLevelVisibility3.set(View.VISIBLE);

            /**
             * 显示遮罩
             */
            if (!AnchorPreferences.getInstance().getAnchorWorkbeanchPublishGuide()) {//开播引导
                // The guide is posted on this view model's bus, not the default bus used for
                // finishActivity. The flag is stored right after, so it shows once. On that bind
                // no message dialog is posted.
                MainMethodEvent event = new MainMethodEvent();
                event.methodName = "showGuideBasic";
                event.param = new HashMap<>();
                event.param.put("streamerType", data.streamerType);
                getEventBus().post(event);
                AnchorPreferences.getInstance().setAnchorWorkbeanchPublishGuide(true);
            } else if (data.msgList != null && !data.msgList.isEmpty()) {

                // Only the first message decides which dialog is shown. Later entries in msgList
                // are ignored here but can still be found through getMsgInfo.
                PublishInfoData.MsgInfo msgInfo = data.msgList.get(0);

                // msgType is compared as a string. Types 1 and 2 both open the grade-change
                // dialog.
                if ("1".equals(msgInfo.msgType) ||
                        "2".equals(msgInfo.msgType)) {//等级变化 显示弹框

                    MainMethodEvent event = new MainMethodEvent();
                    event.methodName = "showGradeChange";
                    event.param = new HashMap<>();
                    // The dialog receives the grade taken from userInfoModel in this bind, not the
                    // msgInfo's own value. When userInfoModel is null, this overwrites the msgInfo
                    // grade with 0.
                    msgInfo.grade = grade;
                    event.param.put("msgInfo", msgInfo);
                    getEventBus().post(event);

                } else if ("3".equals(msgInfo.msgType)) {//普通主播权益领取提醒 显示弹框
                    // The house number is passed both inside msgInfo and as its own "houseNo"
                    // entry.
                    MainMethodEvent event = new MainMethodEvent();
                    event.param = new HashMap<>();
                    event.methodName = "showOrdinaryPlayerRightsClaim";
                    event.param.put("msgInfo", msgInfo);
                    event.param.put("houseNo", msgInfo.houseNo);
                    getEventBus().post(event);

                } else if ("4".equals(msgInfo.msgType) ||//日报入口提醒 显示弹框
                        "5".equals(msgInfo.msgType) ||
                        "6".equals(msgInfo.msgType)) {
                    // Types 4 to 6 produce no dialog when dataReportUrl is empty.
                    if (!TextUtils.isEmpty(data.dataReportUrl)) {
                        MainMethodEvent event = new MainMethodEvent();
                        event.param = new HashMap<String, Object>();
                        event.methodName = "showDaily";
                        event.param.put("dataReportUrl", data.dataReportUrl);
                        getEventBus().post(event);
                    }

                }

            }

        }

        // This is decided by null alone, so an empty publishOfferUrl string still shows the
        // create-goods layout.
        if (data.publishOfferUrl != null){
            // A non-null publishOfferUrl shows the create-goods entry and hides the create-live
            // entry. A null URL does the reverse.
            create_good_lay_visibility.set(View.VISIBLE);
            create_live_lay_visibility.set(View.GONE);
        }else {
            create_good_lay_visibility.set(View.GONE);
            create_live_lay_visibility.set(View.VISIBLE);
        }
        
        //首页入口的小红点
        boolean shootVideoCardNewPoint = SharedPreferencesHelper.getBoolean(AppUtil.getApplication(),
                "shoot_video_card");
        
        // Both flags are read from the application context's shared preferences on every bind, so
        // the dots follow the stored state rather than earlier in-memory clicks.
        boolean how2liveNewPoint = SharedPreferencesHelper.getBoolean(AppUtil.getApplication(),
                "how_to_live_to_front");
        // A stored true means the entry was already clicked, so its red dot stays hidden.
        shoot_video_card_newpoint_visibility.set(shootVideoCardNewPoint ? View.GONE : View.VISIBLE);
        how_to_live_to_front_pointnew_visibility.set(how2liveNewPoint ? View.GONE : View.VISIBLE);
        // This reads the model's data through getData() rather than the bound parameter. If the
        // model has no data yet, getData() returns null and this line throws.
        how_to_live_to_front_visibility.set(getData().domainsSwitchReady ? View.VISIBLE : View.GONE);

        //设置配置
        if (listener != null){
            // getActivityConfig may return null, in which case showActivityBanner leaves the
            // banner fields untouched.
            showActivityBanner(listener.getActivityConfig());
        }

        //设置动态配置
        if (dinamicConfigListener != null && !TextUtils.isEmpty(data.liveDinamicConfig)){

            // A config that fails to parse is dropped silently. It must not stop the rest of the
            // bind.
            try {
                // The parsed object is handed to the listener before the download is requested.
                JSONObject obj = JSONObject.parseObject(data.liveDinamicConfig);
                dinamicConfigListener.setActivityDinamicTemplate(obj);
                dinamicConfigListener.downLoadTemplate();
            }catch (Throwable throwable){

            }
        }

        //设置数据日报动态模板
        if(!TextUtils.isEmpty(data.dataReportConfig)){
            try {
                // The whole parsed report config travels as the event data, while only its
                // "template" entry becomes the template to download.
                final JSONObject activityDinamicData = JSONObject.parseObject(data.dataReportConfig);
                final List<DinamicTemplate> templates = new ArrayList<>();

                if (activityDinamicData == null) {
                    // Returning here also ends onDataBind, so the expand listener set further down
                    // is not installed when the report config parses to null.
                    return;
                } else {
                    final DinamicTemplate template = getDinamicTemplate(activityDinamicData);

                    if (template == null) {
                        // Returning here also ends onDataBind, so a report config without a usable
                        // "template" object leaves expandListener unset for this bind.
                        return;
                    } else {
                        templates.add(template);

                        // The callback fires once the download finishes, even if onDataBind has
                        // returned by then. It posts to the default EventBus, not to this view
                        // model's bus.
                        Dinamic.downloadTemplates(templates, new DinamicTemplateDownloaderCallback() {
                            @Override
                            public void onDownloadFinish(DownloadResult downloadResult) {
                                // The local DinamicData named data shadows onDataBind's parameter
                                // inside this callback.
                                MainMethodEvent event = new MainMethodEvent("showReportDinamicActivity");
                                event.param = new HashMap<String, Object>();
                                DinamicData data = new DinamicData();
                                data.dinamicTemplate = template;
                                data.data = activityDinamicData;
                                event.param.put("dinamicData", data);
                                EventBus.getDefault().post(event);
                            }
                        });
                    }
                }

            }catch (Throwable throwable){

            }
        }

        // Each bind that reaches this line installs a new listener, replacing the one from the
        // previous bind. It logs a reveal or fold click for the upgrade tip list.
        expandListener.set(new AnchorHomeExpandedContainer.ExpandListener() {
            @Override
            public void onExpand(boolean expand) {
                HashMap<String, String> args = AnchorAnalytics.getCommonArgs();
                args.putAll(AnchorWorkBeanchUTLogHelper.getInstance().getArgs());
                if (expand){//展开
                    AnchorAnalytics.pageButtonClick("live_host_upgrade_tip_list_reveal",args);
                }else{//收起
                    AnchorAnalytics.pageButtonClick("live_host_upgrade_tip_list_fold",args);
                }
            }
        });
    }

    /**
     * Returns null if the "template" object is missing or any access throws. Callers treat null as
     * "no template".
     */
    private static DinamicTemplate getDinamicTemplate(JSONObject activityDinamicData) {
        try {
            DinamicTemplate template = new DinamicTemplate();
            JSONObject obj = activityDinamicData.getJSONObject("template");
            template.name = obj.getString("name");
            template.version = obj.getString("version");
            // The JSON key "url" fills templateUrl. "name" and "version" map directly.
            template.templateUrl = obj.getString("url");
            return template;
        }catch (Throwable throwable){

        }
        return null;
    }



    @Override
    public PublishInfoDataItemVM item2ItemVM(PreInfoData.CardInfoData data) {
        // Each card from a page becomes its own item view model. No filtering happens here.
        return new PublishInfoDataItemVM(data);
    }

    @Override
    protected IPaging<PreInfoData.CardInfoData, PublishInfoData> newPaging() {
        // Each call makes a fresh Paging with page 0 and more true, so the cursor lives in
        // whichever instance the base class keeps.
        return new Paging();
    }

    /**
     * This holds the server's page cursor. Load-more sends the last page received, and refresh
     * sends an empty page so the first page is requested.
     */
    static class Paging implements IPaging<PreInfoData.CardInfoData, PublishInfoData> {
        /**
         * more starts true, so paging is not treated as ended before the first response.
         */
        int page = 0;
        boolean more = true;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
            Dog.watch(81, "com.alibaba.wireless:divine_mvvm");
        }

        /**
         * Items pass through unchanged, because nothing is merged or deduplicated per item.
         */
        @Override
        public void processItem(PreInfoData.CardInfoData data, PreInfoData.CardInfoData otherData) {
        }

        @Override
        public void processData(PublishInfoData publishInfoData) {
            // Both values are replaced by what the server returned, so the next load-more asks for
            // the page number it reported.
            page = publishInfoData.page;
            more = publishInfoData.more;
        }

        @Override
        public String getLoadMorePage() {
            // This is "0" until the first response has been processed.
            return "" + page;
        }

        @Override
        public String getRefreshPage() {
            return "";
        }

        @Override
        public boolean endPaging() {
            // Paging ends as soon as a response reports more as false.
            return !more;
        }
    }

    /**
     * Shows the empty placeholder when the list is null or has no items.
     */
    public void showEmptyPre(){
        // The list holds the POJOBuilder wrappers of the item view models. Only its emptiness
        // matters here.
        List list = this.list.get();
        if (list == null || list.isEmpty()){
            prelist_empty_visibility.set(View.VISIBLE);
        }else{
            prelist_empty_visibility.set(View.GONE);
        }
    }

    /*** 删除预发布直播 */
    public void removeItem(final String id) {
        // Deletion is remote and asynchronous. On success the item is removed locally, and on
        // failure only the server message is shown while the list stays as it is.
        LiveUtil.del(id, new LiveUtil.OnDelCallback() {
            @Override
            public void onSuccess() {
                ToastUtil.showToast("删除成功");
                remove(id);
            }

            @Override
            public void onFaild(String msg) {
                ToastUtil.showToast(msg);
            }
        });
    }


    /**
     * Removes the first entry whose id, compared as a string, matches the given id, from both the
     * bound list and the model. Any failure is swallowed.
     */
    private void remove(String id){
        try {
            List data = list.get();
            if (data != null){
                for (int i = 0; i <data.size(); i++){
                    ViewModelPOJO viewModelPOJO = (ViewModelPOJO) data.get(i);
                    PublishInfoDataItemVM dataItemVM = (PublishInfoDataItemVM) viewModelPOJO.getPojo();
                    // The id is compared with the item's id turned into a string, so a numeric id
                    // matches its decimal text.
                    if (id.equals(""+dataItemVM.getData().id)){
                        // Removing inside the loop is followed straight away by break, so the
                        // shifted indices are never read.
                        list.remove(viewModelPOJO);
                        PublishInfoModel processInfoModel = getModel();
                        if (processInfoModel!=null){
                            // Removing from the model as well keeps its data in step with the
                            // bound list.
                            processInfoModel.remove(dataItemVM.getData());
                        }
                        break;
                    }
                }
            }

            // An empty list after removal posts ShowEvent(1).
            if (data == null || data.isEmpty()){
                getEventBus().post(new ShowEvent(1));
            }
        }catch (Throwable e){

        }
    }

    /**
     * A null config leaves the banner fields unchanged. Only one of the two ranking layouts is
     * visible at a time.
     */
    public void showActivityBanner(GetActivityBannerConfigResponse.Data data){
        // joinActivity selects the PK layout with its two icons. Otherwise the completed-PK layout
        // shows with its single icon.
        if (data != null){
            if (data.joinActivity){//参加主播pk
                ranking_lay1_820_visibility.set(View.VISIBLE);
                ranking_lay2_820_visibility.set(View.GONE);

                ranking_lay11_820_src.set(data.leftPKIcon);
                strategy_820_src.set(data.rightStrategyIcon);
            }else {
                ranking_lay1_820_visibility.set(View.GONE);
                ranking_lay2_820_visibility.set(View.VISIBLE);

                ranking_lay2_820_src.set(data.completedPKIcon);
            }
        }
    }

    /**
     * A null DinamicData is ignored, and an exception from setting the field is swallowed.
     */
    public void refreshUI(DinamicData data){
        if (data != null){
            try {
                activity_refresh_ui.set(data);
            }catch (Exception e){

            }

        }
    }

    /**
     * Same rule as refreshUI, but for the report template's field.
     */
    public void refreshReportUI(DinamicData data){
        if (data != null){
            try {
                activity_report_refresh_ui.set(data);
            } catch (Exception e){

            }

        }
    }

    /**
     * The model is set in the constructor, so this normally returns the model's current data,
     * which is null until a page has loaded.
     */
    public PublishInfoData getData() {
        PublishInfoModel model = getModel();
        if (model == null) {
            return null;
        }
        return model.getData();
    }

    /**
     * Returns -1 when there is no data or no user info. This is the same value that onDataBind
     * treats as a separate grade state.
     */
    public int getGrade() {
        PublishInfoData data = getData();
        if (data != null) {
            PublishInfoData.UserInfo userInfoModel = data.userInfoModel;
            if (userInfoModel != null) {
                return userInfoModel.grade;
            }
        }
        return -1;
    }

    /**
     * This is the message that onDataBind uses to choose a dialog.
     */
    public PublishInfoData.MsgInfo getFirstMsgInfo() {
        PublishInfoData data = getData();
        if (data != null && data.msgList != null && !data.msgList.isEmpty()) {
            return data.msgList.get(0);
        }
        return null;
    }

    /**
     * Returns the first message of the given type. An empty or null type never matches.
     */
    public PublishInfoData.MsgInfo getMsgInfo(String msgType) {
        PublishInfoData data = getData();
        if (data != null && data.msgList != null && !data.msgList.isEmpty()) {
            for (PublishInfoData.MsgInfo info : data.msgList) {
                // The type check sits inside the loop, so an empty type scans every message and
                // returns null.
                if (!TextUtils.isEmpty(msgType) && msgType.equals(info.msgType)) {
                    return info;
                }
            }
        }
        return null;
    }

    //点击后隐藏对应入口的小红点
    public void updateClickEvent(int viewId) {
        // Only the observable field changes here. onDataBind recomputes both dots from the stored
        // preference flags.
        if (viewId == R.id.shoot_video_card) {
            shoot_video_card_newpoint_visibility.set(View.GONE);
        } else if (viewId == R.id.how_to_live_to_front) {
            how_to_live_to_front_pointnew_visibility.set(View.GONE);
        }
    }

    /**
     * This is the row count used in gridItemCountAndRow.
     */
    int itemRow = 1;//默认一行
    @UIField
    String gridItemCountAndRow;
    /**
     * Filled in onDataBind with one wrapped PublishInfoDataGridItemVM per upgrade tip.
     */
    public OBListField gridDatas = new OBListField();

    /**
     * Bar 1 holds the current grade's progress, value and max, and bar 2 the next grade's. Each
     * also carries a drawable, all set together in onDataBind's grade branches.
     */
    private OBField anchor_task_progress1 = new OBField();
    private OBField anchor_task_progressMax1 = new OBField();
    private OBField anchor_task_progressDrawable1 = new OBField();

    private OBField anchor_task_progress2 = new OBField();
    private OBField anchor_task_progressMax2 = new OBField();
    private OBField anchor_task_progressDrawable2 = new OBField();

    //app_header 如何成为主播，任务进度
    private OBField anchorLevelVisibility1 = new OBField();
    /**
     * Like anchorLevelVisibility1, forced visible on each pageType 0 bind.
     */
    private OBField anchorLevelVisibility2 = new OBField();
    private OBField anchorLevelVisibility3 = new OBField();

    private OBField basic_info_lay_visibility = new OBField(View.VISIBLE);//普通主播，荣耀带货主播，cps带货主播
    private OBField anchor_lay_visibility = new OBField(View.GONE);//mcn带货主播
    private OBField daily_etc_lay = new OBField(View.VISIBLE);//日报
    private OBField grade_icon_visibility = new OBField(View.VISIBLE);//角色图标
    private OBField anchor_task_progressbar_visibility = new OBField(View.VISIBLE);//任务进度条
    private OBField not_anchor_prompt_visibility = new OBField(View.GONE);//未达普通主播
    private OBField task_container_visibility = new OBField(View.VISIBLE);//任务及进度
    /**
     * Starts hidden. The streamerType branches switch it against task_container_visibility.
     */
    private OBField unfinished_task_lay2_visibility = new OBField(View.GONE);
    private OBField remind_desc_visibility = new OBField(View.VISIBLE);//提示文字
    private OBField cps_lay_visibility = new OBField(View.GONE);//cps数据栏
    private OBField cps_nodata_visibility = new OBField(View.GONE);//cps无数据提示
    private OBField cps_data_visibility = new OBField(View.GONE);//cps有数据提示
    /**
     * No initial value. It is first set by the streamerType branches.
     */
    private OBField not_anchor_basic_lay_visibility = new OBField();//没有开播权限的淘女郎
    /**
     * Holds a drawable resource id, set from the user grade or the CPS streamer type.
     */
    private OBField grade_image = new OBField();
    private OBField to_do_live_red_dot_visibility = new OBField(View.VISIBLE);//待开播的小红点
    private OBField unfinished_task_text = new OBField();//未完成的任务描述
    /**
     * The initial colour is an int, while the binds later set hex strings.
     */
    private OBField unfinished_task_textColor = new OBField(Color.parseColor("#FFB5B5FA"));//未完成任务描述的颜色
    private OBField remind_desc_text = new OBField();//提示语
    /**
     * Holds hex colour strings set per streamer type and expiry state.
     */
    private OBField remind_desc_textColor = new OBField();
    private OBField view_task2_visibility = new OBField();//查看任务按钮
    private OBField view_task2_text = new OBField();//查看任务按钮文字

    private OBField anchor_arrow2_visibility = new OBField();//查看任务箭头
    
    /**
     * Set only through refreshUI, with the DinamicData it receives.
     */
    private OBField activity_refresh_ui = new OBField();
    private OBField activity_report_refresh_ui = new OBField();
    private OBField cps_company_text = new OBField();
    private OBField orderCount_tv_text = new OBField();
    /**
     * The unit defaults stay until the formatter returns a two-part result with its own unit.
     */
    private OBField orderCount_tv_unit_text = new OBField("个");
    private OBField orderTotal_tv_text = new OBField();
    private OBField orderTotal_tv_unit_text = new OBField("元");

    /**
     * Visible by default. Once a CPS bind with data runs, LiveUtil.showCoopFee decides it.
     */
    private OBField orderfee_lay_visibility = new OBField(View.VISIBLE);
    private OBField orderFee_tv_text = new OBField();
    private OBField orderFee_tv_unit_text = new OBField("元");

    /**
     * Holds the AnchorHomeExpandedContainer.ExpandListener installed at the end of onDataBind.
     */
    private OBField expandListener = new OBField();
}
