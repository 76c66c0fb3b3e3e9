/*
 * Backs a page that shows the anchor's profile header, an activity banner and a paged list of feed
 * cards. APagingVM drives loading through MyPageInfoModel and the paging object built in
 * newPaging, and each CardInfoData becomes a MyPageInfoDataItemVM in the observable list.
 * onDataBind copies the profile fields into UI fields and observables. The banner is filled from
 * the listener's cached config on bind, or from an ActivityConfigDataEvent on EventBus; the
 * instance registers for these in its constructor and unregisters in onDestory. Deleting a card
 * goes through removeItem: after the server confirms, the card is pruned and its section header is
 * updated or dropped.
 */
package com.alibaba.wireless.anchor.my.vm;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.anchor.activity.ActivityConfigListener;
import com.alibaba.wireless.anchor.activity.ActivityDinamicConfigListener;
import com.alibaba.wireless.anchor.event.ActivityConfigDataEvent;
import com.alibaba.wireless.anchor.mtop.GetActivityBannerConfigResponse;
import com.alibaba.wireless.anchor.mtop.my.MyPageInfoData;
import com.alibaba.wireless.anchor.my.model.MyPageInfoModel;
import com.alibaba.wireless.anchor.util.LiveUtil;
import com.alibaba.wireless.anchor.view.data.DinamicData;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.paging.IPaging;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.util.ToastUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

/**
 * The type arguments pair the page data, the item type, the per-item view model and the model for
 * APagingVM.
 */
public class MyPageInfoDataVM extends APagingVM<MyPageInfoData, MyPageInfoData.CardInfoData, MyPageInfoDataItemVM, MyPageInfoModel>{

    /**
     * Elements are ViewModelPOJO wrappers whose pojo is a MyPageInfoDataItemVM; remove casts both
     * ways, so any other element type would throw there.
     */
    private OBListField list;
    @UIField
    private String company_name;
    private OBField<String> house_no;
    private OBField icon;
    private OBField grade_tv;
    @UIField
    private int open_feed_count;
    @UIField
    private int private_feed_count;
    @UIField
    private int fans_count;

    /**
     * Holds View.GONE or View.VISIBLE depending on whether list has items; it is recomputed on
     * each bind and after each removal.
     */
    private OBField list_empty_visibility;
    /**
     * This field and the next are set as a pair by showAcitivityBanner, one VISIBLE and the other
     * GONE.
     */
    private OBField ranking_lay1_820_visibility;
    private OBField ranking_lay2_820_visibility;
    private OBField ranking_tv_text;
    private OBField ranking_lay11_820_src;
    private OBField strategy_820_src;
    private OBField ranking_lay2_820_src;
    /**
     * Receives the DinamicData passed to refreshUI.
     */
    private OBField activity_refresh_ui;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    /**
     * All observables are created here, so later set calls never meet a null field; the
     * isRegistered check stops EventBus from being asked to register the same subscriber twice.
     */
    public MyPageInfoDataVM(){
        list = new OBListField();
        house_no = new OBField<>();
        icon = new OBField();
        grade_tv = new OBField();
        list_empty_visibility = new OBField();
        ranking_lay1_820_visibility=new OBField();
        ranking_lay2_820_visibility=new OBField();
        ranking_tv_text=new OBField();
        ranking_lay11_820_src=new OBField();
        strategy_820_src=new OBField();
        ranking_lay2_820_src=new OBField();
        activity_refresh_ui=new OBField();
        setModel(new MyPageInfoModel());

        if(!EventBus.getDefault().isRegistered(MyPageInfoDataVM.this)){
            EventBus.getDefault().register(MyPageInfoDataVM.this);
        }
    }
    /**
     * Asked to load the banner config on a reset load and read back in onDataBind; cleared in
     * onDestory.
     */
    private ActivityConfigListener listener;
    private ActivityDinamicConfigListener dinamicConfigListener;
    public void setActivityConfigListerner(ActivityConfigListener listener){
        this.listener=listener;
    }
    public void setActivityDinamicConfigListener(ActivityDinamicConfigListener dinamicConfigListener){
        this.dinamicConfigListener=dinamicConfigListener;
    }
    /**
     * Only a reset load asks the listener to fetch the activity config again; other modes leave
     * the banner as it is.
     */
    @Override
    public void loadData(Mode mode) {
        super.loadData(mode);
        if(mode==Mode.reset){
            if(listener!=null)listener.loadActivityConfig();
        }
    }

    /**
     * Unregistering stops EventBus from delivering ActivityConfigDataEvent to this view model, and
     * from keeping a reference to it, once the page is destroyed.
     */
    @Override
    public void onDestory() {
        super.onDestory();
        if(EventBus.getDefault().isRegistered(MyPageInfoDataVM.this)){
            EventBus.getDefault().unregister(MyPageInfoDataVM.this);
        }
        this.listener=null;

    }



    @Override
    public void onBindObservableValues() {
        super.onBindObservableValues();
    }

    @Override
    public void onDataBind(Mode mode, MyPageInfoData data) {
        super.onDataBind(mode, data);
        // A null or empty companyName becomes "", so the bound text is never null.
        if(TextUtils.isEmpty(data.companyName)){
            this.company_name="";
        } else{
            this.company_name=data.companyName;
        }

        // The room number is prefixed only when houseNo is present; otherwise it is bound as "".
        house_no.set(data.houseNo == null ? "" : "房间号"+data.houseNo);
        // icon and grade_tv keep their previous value when the new data has none, unlike house_no,
        // which is reset to "".
        if(!TextUtils.isEmpty(data.icon))
        icon.set(data.icon);
        if(!TextUtils.isEmpty(data.gradeName)) {
            grade_tv.set(data.gradeName);
        }
        open_feed_count = data.openFeedCount;
        private_feed_count = data.privateFeedCount;
        fans_count = data.fansCount;

        // Same rule as showEmptyPre: GONE when list has at least one item, VISIBLE when it is null
        // or empty.
        List list = this.list.get();
        if(list != null && !list.isEmpty()) {
            list_empty_visibility.set(View.GONE);
        } else {
            list_empty_visibility.set(View.VISIBLE);
        }
       // Applies whatever banner config the listener already holds; a config that arrives later
       // comes in through onEvent.
       if(listener!=null){
          showAcitivityBanner(listener.getActivityConfig());
       }
       // The template download is triggered on every bind, whatever the mode.
       if(dinamicConfigListener!=null){
           dinamicConfigListener.downLoadTemplate();
       }

    }

    @Override
    public OBListField getOBListField() {
        return list;
    }

    @Override
    public MyPageInfoDataItemVM item2ItemVM(MyPageInfoData.CardInfoData data) {
        return new MyPageInfoDataItemVM(data);
    }

    /**
     * page mirrors the server's curPage and is used to build the next load-more request.
     */
    @Override
    protected IPaging<MyPageInfoData.CardInfoData, MyPageInfoData> newPaging() {
        return new IPaging<MyPageInfoData.CardInfoData, MyPageInfoData>() {

            private int page = 0;
            private boolean endPaging = false;

            @Override
            public void processData(MyPageInfoData myPageInfoData) {
                page = myPageInfoData.curPage;
                // A null feedList does not end paging; only an empty, non-null one does, and this
                // paging object never resets the flag.
                if(myPageInfoData.feedList != null && myPageInfoData.feedList.isEmpty()) {
                    endPaging = true;
                }
            }

            @Override
            public void processItem(MyPageInfoData.CardInfoData item, MyPageInfoData.CardInfoData data) {

            }

            @Override
            public String getLoadMorePage() {
                // After a response with curPage 2 the next load-more requests "3"; before any
                // response it requests "1".
                return "" + (page + 1);
            }

            @Override
            public boolean endPaging() {
                return endPaging;
            }

            @Override
            public String getRefreshPage() {
                // Refresh passes an empty page string rather than a number.
                return "";
            }
        };
    }

    /**
     * The card is deleted on the server first; the list and model change only in onSuccess, and a
     * failure only shows the returned message.
     */
    public void removeItem(final String id) {
        LiveUtil.del(id, new LiveUtil.OnDelCallback() {
            @Override
            public void onSuccess() {
                ToastUtil.showToast("删除成功");
                // Any Throwable from the local removal is caught and ignored after the success
                // toast.
                try{
                    MyPageInfoDataVM.this.remove(id);
                }catch (Throwable e){

                }

            }

            @Override
            public void onFaild(String msg) {
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * Removes the card whose id matches, lowers the matching section count in the model's data,
     * then either updates that section header's count title or removes the header when the count
     * reaches zero.
     */
    public void remove(String id){
        // Stays -1 when no card matches, so neither header branch below runs and only the empty
        // state is refreshed.
        int status = -1;
        List list = this.list.get();
        if(list == null) {
            return;
        }
        for(int i = 0; i < list.size(); i++){
            ViewModelPOJO itemViewModelPOJO = ((ViewModelPOJO) list.get(i));
            MyPageInfoDataItemVM myPageInfoDataItemVM = (MyPageInfoDataItemVM) itemViewModelPOJO.getPojo();

            MyPageInfoData.CardInfoData data = myPageInfoDataItemVM.getData();
            // Ids are compared as strings, so data.id is converted with "" + ...; the break means
            // only the first match is removed.
            if(id.equals("" + data.id)) {
                status = data.status;
                // Status 1 cards count toward preCount and status 3 cards toward replyCount; any
                // other status changes no counter.
                if(status == 1) {
                    getModel().getData().preCount--;
                } else if(status == 3) {
                    getModel().getData().replyCount--;
                }
                // The card is removed both from the observable list and from the model's data.
                this.list.remove(itemViewModelPOJO);
                getModel().remove(myPageInfoDataItemVM.getData());
                break;
            }
        }
        // find the section header item (trailer or replay) that belongs to the removed item's status
        MyPageInfoData.CardInfoData btnData = null;
        ViewModelPOJO btnVM = null;
        for(int i = 0; i < list.size(); i++){
            ViewModelPOJO itemViewModelPOJO = ((ViewModelPOJO) list.get(i));
            MyPageInfoDataItemVM myPageInfoDataItemVM = (MyPageInfoDataItemVM) itemViewModelPOJO.getPojo();

            MyPageInfoData.CardInfoData data = myPageInfoDataItemVM.getData();
            // For status 1, a plain trailer card seen before the header may set btnVM; once the
            // header is found it replaces that and is kept.
            if (status == 1) {
                if (data.type == 1) {
                    btnData = data;
                    btnVM = itemViewModelPOJO;
                } else if (data.status == 1 && btnData == null) {
                    btnVM = itemViewModelPOJO;
                }
            } else if (status == 3) {
                // No break here, so when several type 2 cards exist, the last one in the list is
                // taken.
                if (data.type == 2) {
                    btnData = data;
                    btnVM = itemViewModelPOJO;
                }
            }
        }
        MyPageInfoData myPageInfoData = getModel().getData();
        // A type 1 header is removed when preCount reaches 0; otherwise its "$anchor_trailer"
        // field shows the count, e.g. preCount 2 gives 直播预告(2).
        if(btnData != null && btnData.type == 1) {
            if(myPageInfoData.preCount == 0) {
                this.list.remove(btnVM);
                getModel().remove(btnData);
            } else {
                // The title field is looked up by key in the header's observable map; without that
                // key the title is left unchanged.
                IObserableField obPredictTitle = btnVM.getObFields().get("$anchor_trailer");
                if(obPredictTitle != null) {
                    obPredictTitle.set(String.format("直播预告(%d)", myPageInfoData.preCount));
                }
            }
        }
        // Same rule for the replay header, using replyCount and "$anchor_replay", e.g. replyCount
        // 5 gives 直播回放(5).
        if(btnData != null && btnData.type == 2) {
            if(myPageInfoData.replyCount == 0) {
                this.list.remove(btnVM);
                getModel().remove(btnData);
            } else {
                IObserableField obReplyTitle = btnVM.getObFields().get("$anchor_replay");
                if(obReplyTitle != null) {
                    obReplyTitle.set(String.format("直播回放(%d)", myPageInfoData.replyCount));
                }
            }
        }
        showEmptyPre();
    }

    /**
     * Shows the empty view when list is null or has no items and hides it otherwise; remove calls
     * this after every removal.
     */
    public void showEmptyPre(){

        List list = this.list.get();
        if(list!=null&&!list.isEmpty()){
            list_empty_visibility.set(View.GONE);
        }else{
            list_empty_visibility.set(View.VISIBLE);
        }
    }
    /**
     * ThreadMode.MainThread makes EventBus deliver this on the main thread, so the observable
     * updates happen there whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ActivityConfigDataEvent activityConfigDataEvent){
        if(activityConfigDataEvent!=null)
        showAcitivityBanner(activityConfigDataEvent.data);
    }

    /**
     * A null config changes nothing. When joinActivity is true, layout 1 shows with the PK and
     * strategy icons; otherwise layout 2 shows with completedPKIcon. The icons of the hidden
     * layout keep their old values.
     */
    public void showAcitivityBanner(GetActivityBannerConfigResponse.Data data){
        if(data!=null){
            if(data.joinActivity){
                ranking_lay1_820_visibility.set(View.VISIBLE);
                ranking_lay2_820_visibility.set(View.GONE);
                ranking_lay11_820_src.set(data.leftPKIcon);
                strategy_820_src.set(data.rightStrategyIcon);
            }else{
                ranking_lay1_820_visibility.set(View.GONE);
                ranking_lay2_820_visibility.set(View.VISIBLE);
                ranking_lay2_820_src.set(data.completedPKIcon);
            }
        }
    }

    /**
     * A null data leaves the previous value in place; an exception thrown by set is caught and
     * dropped.
     */
    public void refreshUI(DinamicData data){
        try{
            if(data!=null)activity_refresh_ui.set(data);
        }catch (Exception e){

        }

    }
}
