/*
 * The subscription settings page for one channel. After the title bar is built, acquireData
 * requests the channel's distribution info. A successful response is posted through Handler_ and
 * drawn by showDistribute, which shows the icon, title, description and a subscribe button, plus
 * one toggle row per settable switch while subscribed. The switchs map holds each switch's on/off
 * state by key. It decides both which icon a row shows and which value a tap sends. Each subscribe
 * or switch change is sent to the server first, and the screen changes only after a successful
 * reply.
 */
package com.alibaba.wireless.wangwang.msg.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.msg.messagev2.basemodel.ChannelDefine;
import com.alibaba.wireless.msg.messagev2.basemodel.ChannelModel;
import com.alibaba.wireless.msg.messagev2.impl.ChannelDefineServiceImpl;
import com.alibaba.wireless.msg.messagev2.impl.ChannelServiceImpl;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.GetDistributeInfoResponse;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.GetDistributeInfoResponseData;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.WWRequestApi;
import com.alibaba.wireless.wangwang.uikit.model.DistributeListItemModel;
import com.alibaba.wireless.wangwang.uikit.model.DistributeModel;
import com.alibaba.wireless.widget.dialog.AlibabaAlertDialog;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.MenuInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DistributeActivity extends AlibabaBaseLibActivity{
    /**
     * The last subscription model received. It is assigned inside the posted runnable, just before
     * it is drawn.
     */
    private DistributeModel distributeModel;
    private TextView textViewSubscribe;
    private LinearLayout linearLayout;
    /**
     * The subscription state last requested from the button. It is set before the request is sent,
     * not after a reply.
     */
    private boolean isOn;
    private String mChannelId;
    private String mTitle;
    protected AlibabaTitleBarView titleView;
    /**
     * Looked up at field initialisation, so it is available before onCreate runs.
     */
    private ImageService imageService = ServiceManager.get(ImageService.class);
    /**
     * Switch key to on/off. showDistribute seeds it from the response, and a toggle writes it only
     * after its request succeeds. With duplicate keys, the last item in switchList wins.
     */
    private Map<String, Boolean> switchs = new HashMap<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, as in ChannelActivity, so the id and title are set before
        // any setup uses them.
        handleIntent();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.darwin_activity_distribute);
        initTitleView();
        // Runs after setContentView because the response is drawn into views from that layout.
        acquireData();
    }

    private void acquireData() {
        // A null or empty id sends no request, so the page keeps its layout defaults.
        if(!TextUtils.isEmpty(mChannelId)){
            WWRequestApi.asyncDistributeInfo(mChannelId, new NetDataListener() {
                @Override
                public void onProgress(String s, int i, int i1) {

                }

                @Override
                public void onDataArrive(final NetResult netResult) {
                    // A failed result, a null result, or data of another type is dropped silently;
                    // there is no retry and no message.
                    if(netResult != null && netResult.isSuccess()){
                        Object data = netResult.data;
                        if(data != null && data instanceof GetDistributeInfoResponse){
                            final GetDistributeInfoResponseData responseData = ((GetDistributeInfoResponse) data).getData();
                            // The model assignment and all view work are posted through Handler_
                            // instead of running inside the network callback.
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    distributeModel = responseData.subAndNoticeInfo;
                                    showDistribute(distributeModel);
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    private void showDistribute(final DistributeModel responseData) {
        // A null model or an empty switchList draws nothing: the icon, title, description and
        // button all keep their layout defaults.
        if(responseData != null &&!CollectionUtil.isEmpty(responseData.switchList)) {
            linearLayout = (LinearLayout)findViewById(R.id.distribute_list);
            if (linearLayout != null) {
                AlibabaImageView imageViewIcon = (AlibabaImageView)findViewById(R.id.iv_distribute_icon);
                TextView textViewTitle = (TextView) findViewById(R.id.tv_distribute_title);
                final TextView textViewContent = (TextView) findViewById(R.id.tv_distribute_content);
                ChannelModel channelModel = ChannelServiceImpl.getInstance().getChannel(mChannelId);
                // The icon comes from the locally cached channel. If the channel is missing or has
                // no icon URL, a fixed drawable is set as the background instead.
                if(channelModel != null && !TextUtils.isEmpty(channelModel.getChannelIconUrl())){
                    imageService.bindImage(imageViewIcon, channelModel.getChannelIconUrl());
                } else {
                    imageViewIcon.setBackgroundResource(R.drawable.wave_avatar_online);
                }
                textViewTitle.setText(mTitle);
                // Description order: the server's description first, then the local ChannelDefine
                // description, otherwise the layout text stays.
                if(!TextUtils.isEmpty(responseData.description)){
                    textViewContent.setText(responseData.description);
                } else {
                    ChannelDefine channelDefine = ChannelDefineServiceImpl.getInstance().getChannelDefineById(mChannelId);
                    if (channelDefine != null) {
                        String description = channelDefine.getDescription();
                        if(!TextUtils.isEmpty(description)){
                            textViewContent.setText(description);
                        }
                    }
                }
                // This must be filled before showDisturbList, which reads switchs.get(key) for
                // each row it draws.
                for(final DistributeListItemModel itemModel : responseData.switchList){
                    switchs.put(itemModel.key, itemModel.status);
                }

                textViewSubscribe = (TextView)findViewById(R.id.tv_subscribe);
                // When the subscription cannot be cancelled, both the switch list and the button
                // are hidden, and no click handler is attached.
                if(!responseData.canCancelSubscribe){
                    showDisturbList(false,responseData.subscribeStatus, responseData.switchList);
                } else {
                    showDisturbList(true, responseData.subscribeStatus, responseData.switchList);
                    textViewSubscribe.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The button's current label decides the action. showDisturbList sets
                            // "取消订阅" while subscribed, and that label goes through a confirmation
                            // dialog before unsubscribing. Any other label subscribes at once.
                            // Each path logs its own button-click id.
                            if(textViewContent != null && !TextUtils.isEmpty(textViewSubscribe.getText())){
                                if(textViewSubscribe.getText().toString().equals("取消订阅")){
                                    UTLog.pageButtonClick("distribute_click_cancel");
                                    showCancelDiscribeDialog(new CallBack() {
                                        @Override
                                        public void onClick() {
                                            isOn = false;
                                            asyncSubscribSwitch(responseData,isOn,textViewSubscribe);
                                        }
                                    });
                                } else {
                                    UTLog.pageButtonClick("distribute_click_ok");
                                    isOn = true;
                                    asyncSubscribSwitch(responseData,isOn,textViewSubscribe);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Redraws the subscription button and switch rows. When isSupport is false, both are hidden.
     * Otherwise isSwitchOn chooses the label and whether rows are shown. The rows are rebuilt from
     * scratch on each call, so a redraw after a subscription change does not stack duplicate rows.
     */
    private void showDisturbList(final boolean isSupport,final boolean isSwitchOn,final List<DistributeListItemModel> switchList){
        if(!isSupport){
            if(linearLayout != null){
                linearLayout.setVisibility(View.GONE);
            }
            if(textViewSubscribe != null){
                textViewSubscribe.setVisibility(View.GONE);
            }
        } else {
            // This branch uses textViewSubscribe and linearLayout without null checks, so it
            // relies on showDistribute having looked them up first.
            textViewSubscribe.setVisibility(View.VISIBLE);
            if(isSwitchOn) {
                textViewSubscribe.setText("取消订阅");
                linearLayout.setVisibility(View.VISIBLE);
                if (!CollectionUtil.isEmpty(switchList)) {
                    linearLayout.removeAllViews();
                    for (final DistributeListItemModel distributeListItemModel : switchList) {
                        // Only items with canSet get a row. Other items still keep a switchs
                        // entry, and if no item is settable the list is visible but empty.
                        if (distributeListItemModel.canSet) {
                            // With a null parent, the root's layout_ attributes are dropped, and
                            // addView below gives the row the LinearLayout's default params.
                            RelativeLayout relativeLayout = (RelativeLayout) getLayoutInflater().inflate(
                                    R.layout.darwin_activity_msg_item, null);
                            // The row is tagged with its switch key.
                            relativeLayout.setTag(distributeListItemModel.key);
                            final ImageView imageView = (ImageView) relativeLayout.findViewById(R.id.iv_distribute_item_icon);
                            TextView textView = (TextView) relativeLayout.findViewById(R.id.tv_distribute_item_title);
                            textView.setText(distributeListItemModel.label);
                            if (switchs.get(distributeListItemModel.key)) {
                                imageView.setImageResource(R.drawable.wave_distribute_switch_on);
                            } else {
                                imageView.setImageResource(R.drawable.wave_distribute_switch_off);
                            }
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The cached state decides the request, which always sends the
                                    // opposite value. For example, if key k maps to true, false is
                                    // sent; on success k becomes false and the icon turns off. A
                                    // failed request leaves both the map and the icon unchanged.
                                    if(switchs.get(distributeListItemModel.key)){
                                        WWRequestApi.asyncDistributeSwitch(mChannelId, distributeListItemModel.key, false, new NetDataListener() {
                                            @Override
                                            public void onProgress(String s, int i, int i1) {

                                            }

                                            @Override
                                            public void onDataArrive(NetResult netResult) {
                                                if(netResult != null && netResult.isSuccess()) {
                                                    Handler_.getInstance().post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            switchs.put(distributeListItemModel.key, false);
                                                            imageView.setImageResource(R.drawable.wave_distribute_switch_off);
                                                        }
                                                    });
                                                    // After a successful change, the parent channel's
                                                    // second-level channel models are synced again and
                                                    // the main account's recent system list is
                                                    // refreshed. These calls run in the callback itself,
                                                    // not in the posted runnable.
                                                    String parentId = ChannelDefineServiceImpl.getInstance().getParent(mChannelId);
                                                    ChannelServiceImpl.getInstance().syncSecondChannelModelsFromRemote(parentId);
                                                    MultiAccountServiceManager.getInstance().getMainAccount().getConversationService().refeshRecentSysList();
                                                }
                                            }
                                        });
                                    } else {
                                        // The mirror of the branch above: it sends true and, on
                                        // success, records true and shows the on icon.
                                        WWRequestApi.asyncDistributeSwitch(mChannelId, distributeListItemModel.key, true, new NetDataListener() {
                                            @Override
                                            public void onProgress(String s, int i, int i1) {

                                            }

                                            @Override
                                            public void onDataArrive(NetResult netResult) {
                                                if(netResult != null && netResult.isSuccess()) {
                                                    Handler_.getInstance().post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            switchs.put(distributeListItemModel.key, true);
                                                            imageView.setImageResource(R.drawable.wave_distribute_switch_on);
                                                        }
                                                    });
                                                    String parentId = ChannelDefineServiceImpl.getInstance().getParent(mChannelId);
                                                    ChannelServiceImpl.getInstance().syncSecondChannelModelsFromRemote(parentId);
                                                    MultiAccountServiceManager.getInstance().getMainAccount().getConversationService().refeshRecentSysList();
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                            // Each row also shows its item's tips text.
                            TextView textViewTips = (TextView) relativeLayout.findViewById(R.id.tv_tips);
                            textViewTips.setText(distributeListItemModel.tips);
                            linearLayout.addView(relativeLayout);
                        }
                    }
                } else {
                    linearLayout.setVisibility(View.GONE);
                }
            } else {
                // While not subscribed, the button offers to subscribe and the switch rows stay
                // hidden.
                textViewSubscribe.setText("马上订阅");
                linearLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends the subscribe or unsubscribe request for the model's id. On success it redraws through
     * showDisturbList with the new state. The rows come back from the switchs cache, so they show
     * the last known switch states rather than fresh server values.
     */
    private void asyncSubscribSwitch(
            final DistributeModel responseData, final boolean switchOn,
            final TextView textViewSubscribe) {
        if(responseData != null && textViewSubscribe != null){
            WWRequestApi.asyncSubscribSwitch(responseData.id, switchOn, new NetDataListener() {
                @Override
                public void onProgress(String s, int i, int i1) {

                }

                @Override
                public void onDataArrive(NetResult netResult) {
                    if(netResult != null && netResult.isSuccess()){
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                showDisturbList(true, switchOn,responseData.switchList);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * A single-method hook that lets the dialog's confirm button run the unsubscribe request
     * supplied by the caller.
     */
    private interface CallBack{
        void onClick();
    }

    /**
     * Only the positive button runs the callback; the negative handler is empty, so cancelling
     * sends no request. A null title appears as "null" in the message text.
     */
    private void showCancelDiscribeDialog(final CallBack callBack) {
        final AlibabaAlertDialog alertDialog = new AlibabaAlertDialog(this);
        alertDialog.setTitle("取消订阅提示")
                .setMessage("取消订阅\"" + mTitle + "\"后，将不再收到其下发的消息")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(callBack != null){
                            callBack.onClick();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    private void handleIntent() {
        mChannelId = getIntent().getStringExtra("key_channel_id");
        mTitle = getIntent().getStringExtra("key_channel_name");
    }

    protected String getCommonTitle(){
        return mTitle;
    }

    /**
     * Same setup as in ChannelActivity, but the menu has only the mark-read entry and no entry
     * that opens the subscription list.
     */
    protected void initTitleView(){
        titleView = (AlibabaTitleBarView) findViewById(R.id.ww_title_bar);
        if(titleView!=null){
            if(TextUtils.isEmpty(getCommonTitle())){
                titleView.setVisibility(View.GONE);
            }else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setTitleType(1);
                titleView.setTitle(getCommonTitle());
            }
            titleView.addMoreModel(new MenuInfo("全部已读", R.drawable.v6_titleview_icon_allread, 0, new MenuInfo.MenuClickListener() {
                @Override
                public void OnClickListener(int menuId) {
                    ChannelServiceImpl.getInstance().markReadByChannel(mChannelId);
                }
            }));
        }
    }
}
