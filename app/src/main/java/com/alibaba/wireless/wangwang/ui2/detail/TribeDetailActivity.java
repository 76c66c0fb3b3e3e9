/*
 * Shows a group ("tribe") detail page and lets the user pin it, change how its messages are
 * received, join or quit it, open its QR code and clear its local chat history. onCreate reads the
 * tribe id, takes the model from the local cache when present, builds the views, starts loading
 * and binds whatever is already known. Loading refreshes the tribe list and then fetches members,
 * which are sorted, stored, checked for the current user and published to TribeDataShare. Every
 * later redraw goes through mHandler, which re-reads the cached model and rebinds all views.
 * mgroupModel, mtribeMember and mIsInTribel are the state shared by these steps.
 */
package com.alibaba.wireless.wangwang.ui2.detail;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeRole;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.listener.RangeDataChangeListener;
import com.alibaba.wireless.wangwang.model.ConversationModel;
import com.alibaba.wireless.wangwang.model.TribeModel;
import com.alibaba.wireless.wangwang.model.TribeUserModel;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.callback.UIWXResponseRunnable;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.QrActivity;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.detail.adapter.GridMemberAdapter;
import com.alibaba.wireless.wangwang.ui2.detail.util.GaussBlur;
import com.alibaba.wireless.wangwang.ui2.detail.util.GaussianHandlerCallBack;
import com.alibaba.wireless.wangwang.ui2.detail.util.TribeDataShare;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.util.BitmapConvertorCenter;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.alibaba.wireless.widget.ConverterImageView;
import com.alibaba.wireless.widget.SafeHandler;
import com.alibaba.wireless.widget.dialog.AlibabaAlertDialog;
import com.alibaba.wireless.widget.loadinglayout.Loading1688Layout;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshScrollView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TribeDetailActivity extends WWBaseActivity implements View.OnClickListener {

    /**
     * Account login id from the "loginId" extra; it is read only when opening the chat screen for
     * a member.
     */
    private String loginId;
    private RelativeLayout mContent;
    private RelativeLayout memberView;
    private Context mContext;
    private PullToRefreshBase mPullToRefreshBase;
    /**
     * Raw "id" extra, used for the server lookup, the join request and the clear-history lookup.
     * joinTribe overwrites it with the "tribe"-stripped form, so later reads see that value.
     */
    private String tribeId;
    private ConverterImageView mtribeIcon;
    private TextView mtribeName;
    private TextView mtribeNo;
    private TextView mtribeDes;
    private TextView mtribeNum;
    private TextView mmyNick;
    private TextView msendMsg;
    private ImageView mtribeBg;
    private ImageView mconversationShut;
    private ImageView mmsgShut;
    private ImageView mmsgShutNotifyNotAlert;
    private final String proFile = "https://static.example/generate/tribe/picture/tribev6_picture_default.gif";

    /**
     * Starts as an empty list rather than null, so the member count, the membership loop and the
     * grid can run before any members arrive.
     */
    private List<TribeUserModel> mtribeMember = new ArrayList<TribeUserModel>();
    /**
     * Prefixed id of the current user, compared against member ids to decide membership.
     */
    private String userId;
    /**
     * Stays false until a member list containing userId is seen; while false, bindData hides the
     * member-only controls and labels the bottom button as join.
     */
    private boolean mIsInTribel = false;
    private static final int MSG_CLOSED = 0;
    private static final int MSG_OPEN = 1;
    private static final int MSG_REFRESHVIEW = 18;
    private static final int MSG_TRIBEADDED = 19;
    /**
     * Recreated on every bindData call and handed to GaussBlur, which delivers the blurred
     * background through it.
     */
    private SafeHandler mgaussianHandler;
    private TribeModel mgroupModel;
    private GridMemberAdapter mgridMemberAdapter;
    private ImageService mImageService;
    private View mlineView;
    private RelativeLayout mTitleContent;
    private Loading1688Layout mLoading;

    static {
        ReportUtil.addClassCallTime(660009306);
        ReportUtil.addClassCallTime(-1201612728);
    }

    /**
     * Every redraw request and the join-success toast pass through here, so view updates from
     * service callbacks are made by this handler's looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The message code travels in obj, not in what, so every sender must set obj to an
            // Integer; each sender in this class does.
            Integer what = (Integer)msg.obj;
            if (what == MSG_REFRESHVIEW) {
                // The cached model is re-read before rebinding, so changes saved by the service
                // show up in the views.
                refreshData();
                bindData();
            }
            if (what == MSG_TRIBEADDED) {
                showTip("群添加请求成功发送");
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order below matters: the model lookup happens before initView, and views exist
        // before loadData and bindData touch them.
        loginId = getIntent().getStringExtra("loginId");
        mContext = this;
        setContentView(R.layout.wave_tribel_detail);
        mImageService = ServiceManager.get(ImageService.class);
        tribeId = getIntent().getStringExtra("id");
        // With no id, mgroupModel stays null, bindData returns at once and loadData goes to the
        // server lookup.
        if (!TextUtils.isEmpty(tribeId)) {
            mgroupModel = MultiAccountServiceManager.getInstance().getMainAccount().getTribeService().getTribeByIdFromeLocal(tribeId);
        }

        userId = WXAliContext.getPrefixUserId();

        initView();
        loadData();
        bindData();
    }

    private void initView() {
        // titleView is inherited from WWBaseActivity; these two calls set the bar's element colour
        // style and make its background fully transparent.
        titleView.setBarUIElementColorStyle(1);
        titleView.setBarBackgroundAlpha(0);
        // The content is inflated without a parent and added to the pull-to-refresh scroll view,
        // whose pull gesture is switched off, so it acts only as a scroll container.
        mContent = (RelativeLayout)LayoutInflater.from(mContext).inflate(R.layout.wave_activity_tribe_detail, null);
        mPullToRefreshBase = (PullToRefreshScrollView)findViewById(R.id.wave_tribel_detail_content);
        mPullToRefreshBase.setPullToRefreshEnabled(false);
        ((ScrollView)mPullToRefreshBase.getRefreshableView()).addView(mContent);
        mtribeIcon = (ConverterImageView)mContent.findViewById(R.id.tribel_pic);
        mtribeIcon.setConvertor(BitmapConvertorCenter.getConvertCricle());
        mtribeName = (TextView)mContent.findViewById(R.id.tribel_name);
        mtribeNo = (TextView)mContent.findViewById(R.id.tribel_no);
        mtribeDes = (TextView)mContent.findViewById(R.id.wave_tribel_detail_ad);
        mtribeNum = (TextView)mContent.findViewById(R.id.wave_tribe_membernumber);
        mtribeBg = (ImageView)mContent.findViewById(R.id.total_profile_bg);
        memberView = (RelativeLayout)mContent.findViewById(R.id.wave_tribel_mem_list);
        mmyNick = (TextView)mContent.findViewById(R.id.wave_tribel_me_nick);
        // The send button, its label and the loading layout come from the activity layout itself,
        // not from mContent.
        msendMsg = (TextView)findViewById(R.id.wave_send_message);
        mconversationShut = (ImageView)mContent.findViewById(R.id.wave_tribe_coversation_icon);
        mmsgShut = (ImageView)mContent.findViewById(R.id.wave_tribe_msg_icon);
        mmsgShutNotifyNotAlert = (ImageView)mContent.findViewById(R.id.wave_tribe_msg_notify_icon);
        mLoading = (Loading1688Layout)findViewById(R.id.loading_layout);
        // 二维码
        mContent.findViewById(R.id.wave_trbel_qr).setOnClickListener(this);
        mContent.findViewById(R.id.wave_tribel_mem_list).setOnClickListener(this);
        mContent.findViewById(R.id.wave_tribe_conversation_config).setOnClickListener(this);
        mContent.findViewById(R.id.wave_tribe_msg_closed).setOnClickListener(this);
        mContent.findViewById(R.id.wave_tribe_msg_notify).setOnClickListener(this);
        findViewById(R.id.wave_tribe_send_msg).setOnClickListener(this);
        mContent.findViewById(R.id.wave_tribel_quit).setOnClickListener(this);
        mContent.findViewById(R.id.wave_tribel_clear_msg).setOnClickListener(this);
        // Hidden at first; loadData shows it again through showLoading until the member request
        // returns.
        mLoading.hide();
    }

    /**
     * Pushes the current model, member list and membership flag into every view. It is called once
     * from onCreate and again after each MSG_REFRESHVIEW. It does nothing while mgroupModel is
     * null.
     */
    private void bindData() {

        if (mgroupModel == null) {
            return;
        }

        // 绑定数据 群头像
        String logo = mgroupModel.getTribeIcon();
        if (!TextUtils.isEmpty(logo)) {
            // The icon is loaded at 65dp square; the circle convertor set in initView crops it
            // round.
            mImageService.bindImage(mtribeIcon, logo, DisplayUtil.dipToPixel(65.0F), DisplayUtil.dipToPixel(65.0F));
        } else {
            // With no icon, the shadow is hidden and a default group image is shown instead.
            mContent.findViewById(R.id.wave_friend_icon_shadow).setVisibility(View.INVISIBLE);
            mtribeIcon.setImageResource(R.drawable.wave_morentouxiang_qun_zaixian);
        }

        // 名字
        String nickString = mgroupModel.getTribeName();
        if (!TextUtils.isEmpty(nickString)) {
            mtribeName.setText(nickString);
        }

        // id
        long id = mgroupModel.getTribeId();
        if (id > 0) {
            mtribeNo.setText(String.valueOf(id));
        }

        // 公告
        String ad = mgroupModel.getTribeBulletin();
        if (!TextUtils.isEmpty(ad)) {
            mtribeDes.setText(ad);
        } else {
            // An empty bulletin leaves the layout's own text in place and only greys it.
            mtribeDes.setTextColor(Color.parseColor("#999999"));
        }

        // The pin switch reflects the conversation's top time, not a flag on the model, so it
        // changes only after the conversation service updates.
        if (!judgeConversationTop()) {
            mconversationShut.setImageResource(R.drawable.wave_icon_kaiguan_closed);
        } else {
            mconversationShut.setImageResource(R.drawable.wave_icon_kaiguan_open);
        }

        updateReceiveView();

        if (mtribeMember != null) {
            // Shows "共N人" from the loaded members; before they arrive this reads 0.
            mtribeNum.setText("共" + mtribeMember.size() + "人");
        }

        // Members get the pin, receive and notify switches, the QR code, their nickname and a quit
        // row. The tribe host is never shown the quit row.
        if (mIsInTribel) {
            msendMsg.setText("发消息");
            mContent.findViewById(R.id.wave_tribe_conversation_config).setVisibility(View.VISIBLE);
            mContent.findViewById(R.id.wave_tribe_msg_closed).setVisibility(View.VISIBLE);
            mContent.findViewById(R.id.wave_tribe_msg_notify).setVisibility(View.VISIBLE);
            mContent.findViewById(R.id.wave_trbel_qr).setVisibility(View.VISIBLE);
            mContent.findViewById(R.id.wave_tribel_nick).setVisibility(View.VISIBLE);

            if (YWTribeRole.TRIBE_HOST.equals(mgroupModel.getYWtribe().getTribeRole())) {
                mContent.findViewById(R.id.wave_tribel_quit).setVisibility(View.GONE);
            } else {
                mContent.findViewById(R.id.wave_tribel_quit).setVisibility(View.VISIBLE);
            }

        } else {
            // Non-members see the bottom button as "加入群" and none of the member-only rows.
            msendMsg.setText("加入群");
            mContent.findViewById(R.id.wave_tribe_conversation_config).setVisibility(View.GONE);
            mContent.findViewById(R.id.wave_tribe_msg_closed).setVisibility(View.GONE);
            mContent.findViewById(R.id.wave_tribe_msg_notify).setVisibility(View.GONE);
            mContent.findViewById(R.id.wave_trbel_qr).setVisibility(View.GONE);
            mContent.findViewById(R.id.wave_tribel_nick).setVisibility(View.GONE);
            mContent.findViewById(R.id.wave_tribel_quit).setVisibility(View.GONE);
        }
        String currentNick = getCurrentNick();
        if (!TextUtils.isEmpty(currentNick)) {
            mmyNick.setText(currentNick);
        }
        initMemberView();
        // A new background blur is started from the same logo on every bind, including when the
        // logo is empty.
        mgaussianHandler = new SafeHandler(new GaussianHandlerCallBack(mtribeBg));
        GaussBlur.setBlurBg(logo, mgaussianHandler);

    }

    /**
     * Maps the model's block flag to the receive switch: blocked shows the closed icon, otherwise
     * open.
     */
    private void setConversationRecType() {
        if (judgeConversationRecBlockType()) {
            mmsgShut.setImageResource(R.drawable.wave_icon_kaiguan_closed);
        } else {
            mmsgShut.setImageResource(R.drawable.wave_icon_kaiguan_open);
        }
    }

    /**
     * Maps the model's not-alert flag to the notify switch the same way as setConversationRecType.
     */
    private void setConversationRecNotAlertType() {
        if (judgeConversationNotifyNotAlertType()) {
            mmsgShutNotifyNotAlert.setImageResource(R.drawable.wave_icon_kaiguan_closed);
        } else {
            mmsgShutNotifyNotAlert.setImageResource(R.drawable.wave_icon_kaiguan_open);
        }
    }

    /**
     * Builds the member preview grid from at most the first five members, and hides the whole row
     * when there are none.
     */
    private void initMemberView() {
        if (mtribeMember == null || mtribeMember.size() == 0) {
            memberView.setVisibility(View.GONE);
            return;
        }
        memberView.setVisibility(View.VISIBLE);

        GridView gv_mem = (GridView)mContent.findViewById(R.id.wave_mem_grid);
        gv_mem.setVerticalScrollBarEnabled(false);
        mgridMemberAdapter = new GridMemberAdapter(mContext);
        if (mtribeMember != null && mtribeMember.size() > 5) {
            // subList is copied into a new list so the adapter holds its own list. For example, 8
            // members give a grid of members 0 to 4.
            ArrayList<TribeUserModel> new_tribeUserModels = new ArrayList<TribeUserModel>(mtribeMember.subList(0, 5));
            mgridMemberAdapter.setData(new_tribeUserModels);
        } else {
            ArrayList<TribeUserModel> new_tribeUserModels = new ArrayList<TribeUserModel>(mtribeMember);
            mgridMemberAdapter.setData(new_tribeUserModels);
        }

        gv_mem.setAdapter(mgridMemberAdapter);
        gv_mem.setSelector(new ColorDrawable(0));
        // Tapping any cell opens the full member screen with the whole list, not just the five
        // shown.
        gv_mem.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(TribeDetailActivity.this, GroupMemberActivity.class);
                intent.putExtra("tribel_member", (Serializable)mtribeMember);
                mContext.startActivity(intent);
            }

        });
        mgridMemberAdapter.notifyDataSetChanged();

    }

    /**
     * Each branch tests a different view id, so one tap runs one action.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.wave_trbel_qr) {
            UTLog.pageButtonClick("TribeDetail_Qr");
            Intent intent = new Intent();
            intent.putExtra("profile_name", mgroupModel.getTribeName());
            intent.putExtra("profile_pic", mgroupModel.getTribeIcon());

            String qrcodecontent = "";
            try {
                qrcodecontent = "http://im.example/tribe/detail.html?id=" + mgroupModel.getTribeId();
                // The one-argument URLEncoder.encode uses the platform default charset; the outer
                // layer names UTF-8 explicitly, and only it can throw
                // UnsupportedEncodingException.
                qrcodecontent = "http://entry.example/wap.html?entry_url=" + URLEncoder.encode(qrcodecontent);
                qrcodecontent = "http://qrcode.example/img?type=ali&w=420&h=420&el=m&text="
                    + URLEncoder.encode(qrcodecontent, "UTF-8");
                intent.putExtra("profile_qr", qrcodecontent);
            } catch (UnsupportedEncodingException e) {
                // On that exception profile_qr is never added, but QrActivity is still started
                // with the name and picture.
                e.printStackTrace();
            }

            intent.setClass(this, QrActivity.class);
            mContext.startActivity(intent);

        }
        if (id == R.id.wave_tribel_mem_list) {

            // Unlike the grid cells, this row starts the member screen without passing the member
            // list.
            Intent intent = new Intent();
            intent.setClass(this, GroupMemberActivity.class);
            mContext.startActivity(intent);

        }

        if (id == R.id.wave_tribe_conversation_config) {

            // The new pin state is the opposite of the current one, read from the conversation's
            // top time. The refresh message then redraws the switch from the updated conversation.
            MultiAccountServiceManager.getInstance().getMainAccount().getConversationService()
                .setConversationTopType("tribe" + String.valueOf(mgroupModel.getTribeId()), !judgeConversationTop());

            Message message = Message.obtain();
            message.obj = MSG_REFRESHVIEW;
            mHandler.sendMessage(message);

        }
        if (id == R.id.wave_tribe_msg_closed) {
            updateTribeRecStatus();
        }
        if (id == R.id.wave_tribe_msg_notify) {
            updateTribeRecNotAlertStatus();
        }
        if (id == R.id.wave_tribe_send_msg) {
            // Members open the chat for the account named by loginId; everyone else sends a join
            // request.
            if (mIsInTribel) {
                WWNavUtil.goTribeTalkingActivity(this,
                    MultiAccountServiceManager.getInstance().getAccount(loginId), mgroupModel.getTribeId());
            } else {
                UTLog.pageButtonClick("TribeDetail_Join");
                joinTribe();
            }
        }
        if (id == R.id.wave_tribel_quit) {
            UTLog.pageButtonClick("TribeDetail_Quit");
            // Quitting waits for confirmation in a dialog; quitTribe runs only from its confirm
            // action.
            WWAliUtil.showDeleteDialog(this, "确认退出群吗", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    quitTribe();
                }
            });
        }
        if (id == R.id.wave_tribel_clear_msg) {
            clearLocalMessage();
        }
    }

    /**
     * 是否是置顶list
     */
    private boolean judgeConversationTop() {
        // Conversations are keyed "tribe" plus the numeric id. A missing conversation counts as
        // not pinned, and any non-zero top time counts as pinned.
        ConversationModel conversationById = MultiAccountServiceManager.getInstance().getMainAccount().getConversationService()
            .getConversationById("tribe" + String.valueOf(mgroupModel.getTribeId()));
        if (conversationById == null) {
            return false;
        }
        boolean top = false;
        if (conversationById.getTopTime() != 0) {
            top = true;
        }
        return top;
    }

    private boolean judgeConversationRecBlockType() {
        return mgroupModel.isBlockTribeRecType();

    }

    private boolean judgeConversationNotifyNotAlertType() {
        return mgroupModel.isNotAlertTribeRecType();

    }

    /**
     * Sorts the given list in place by ascending tribe role and makes it the current member list.
     * Collections.sort is stable, so members with equal roles keep the order the service returned.
     * The list is also published to TribeDataShare and membership is recomputed before a redraw is
     * posted. It is called again on each profile range update, so the same list is re-sorted and
     * redrawn each time.
     */
    private void showData(List<TribeUserModel> tribeUserModels) {
        Collections.sort(tribeUserModels, new Comparator<TribeUserModel>() {
            @Override
            public int compare(TribeUserModel tribeUserModel, TribeUserModel tribeUserModel2) {
                int mTribeUserModel = tribeUserModel.getTribeRole();
                int mTribeUserModel2 = tribeUserModel2.getTribeRole();
                if (mTribeUserModel < mTribeUserModel2) {
                    return -1;
                }

                if (mTribeUserModel > mTribeUserModel2) {
                    return 1;
                }
                return 0;
            }
        });

        mtribeMember = tribeUserModels;
        // This static copy outlives the views; onDestroy sets it back to null.
        TribeDataShare.mtribeMember = mtribeMember;

        mIsInTribel = contaisInTribel();

        // 刷新界面
        Message message = Message.obtain();
        message.obj = MSG_REFRESHVIEW;
        mHandler.sendMessage(message);
    }

    /**
     * Both paths end in asyncTribeMemberInfo: the local-cache path calls it now, and the server
     * path calls it after the tribe info arrives.
     */
    private void loadData() {
        showLoading();
        if (mgroupModel == null) {
            asyncTribeInfo();
        } else {
            asyncTribeMemberInfo();
        }
    }

    /**
     * 获取当前用户的昵称
     *
     * @return 当前nick名称
     */
    private String getCurrentNick() {
        // The nickname is looked up from the context's prefixed user id at call time, not from the
        // userId field.
        return WWAliUtil.getName(WXAliContext.getInstance().getPrefixUserId());
    }

    /**
     * 判断用户自己是否已经在群里
     *
     * @return boolean在群里
     */
    private boolean contaisInTribel() {
        // Compares ids without regard to case. An empty member list gives false, which is what
        // asyncTribeInfo sees when it runs before members load.
        for (TribeUserModel user : mtribeMember) {
            if (userId.equalsIgnoreCase(user.getUserId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 退群
     */
    private void quitTribe() {
        if (mgroupModel == null) {
            return;
        }
        // The request timer is closed only on success, so a failed quit leaves its measurement
        // open.
        AppMonitor.Stat.begin("WangWang", "quiteTribe", "requestTime");
        MultiAccountServiceManager.getInstance().getMainAccount().getTribeService().quitTribe(mgroupModel.getTribeId(),
            new UIWXResponseRunnable<Object>() {

                @Override
                public void onSuccess(Object result) {
                    ToastUtil.showToast("退出成功");
                    AppMonitor.Stat.end("WangWang", "quiteTribe", "requestTime");
                    // After a successful quit, the "tribe"-keyed conversation is removed and the
                    // page closes, since the detail page no longer applies.
                    MultiAccountServiceManager.getInstance().getMainAccount().getConversationService()
                        .removeConversation("tribe" + mgroupModel.getTribeId());
                    finish();
                }

                @Override
                public void onFail(int code, String info) {
                    // On failure the service's message is shown as-is and the page stays open.
                    ToastUtil.showToast(info);
                }
            });
    }

    /**
     * 加入群
     */
    private void joinTribe() {
        AppMonitor.Stat.begin("WangWang", "joinTribe", "requestTime");
        if (!TextUtils.isEmpty(tribeId)) {
            // Strips the "tribe" prefix so that, for example, "tribe123" becomes "123" and parses
            // to 123. The remaining text must be a number, or Long.parseLong throws before any
            // request is sent.
            tribeId = tribeId.replace("tribe", "");
        }
        MultiAccountServiceManager.getInstance().getMainAccount().getTribeService().joinTribe(Long.parseLong(tribeId),
            new UIWXResponseRunnable<Object>() {

                @Override
                public void onSuccess(Object result) {
                    AppMonitor.Stat.end("WangWang", "joinTribe", "requestTime");
                    // Success only shows a tip through mHandler; it does not reload members or
                    // change mIsInTribel, so the page keeps its non-member layout.
                    Message message = Message.obtain();
                    message.obj = MSG_TRIBEADDED;
                    mHandler.sendMessage(message);
                }

                @Override
                public void onFail(int code, String info) {
                    ToastUtil.showToast(info);
                }
            });
    }

    /**
     * Receive types are 0, 1 and 2. From 1 or 2 this turns receiving off and sets type 0. From 0
     * it turns receiving on and sets type 1. Any other value does nothing.
     */
    private void updateTribeRecStatus() {
        Log.i("TribeServiceManager", "setTribeRecStatus");
        if (2 == mgroupModel.getTribeRecType()
            || 1 == mgroupModel.getTribeRecType()) {
            MultiAccountServiceManager.getInstance().getMainAccount().getTribeService().setTribeRecStatus(mgroupModel, false,
                new UIWXResponseRunnable<Boolean>() {

                    @Override
                    public void onSuccess(Boolean result) {
                        Log.i("TribeServiceManager", "setTribeRecStatus result");
                        // The model is updated only after the service reports success; a failed
                        // call changes neither the model nor the icons.
                        mgroupModel.setTribeRecType(0);

                        // 更新会话
                        MultiAccountServiceManager.getInstance().getMainAccount().getConversationService()
                            .setConversationRecType(String.valueOf(mgroupModel.getTribeId()), mgroupModel.getTribeRecType());

                        updateReceiveView();

                    }

                    @Override
                    public void onFail(int code, String info) {
                    }
                });
        } else if (0 == mgroupModel.getTribeRecType()) {
            MultiAccountServiceManager.getInstance().getMainAccount().getTribeService().setTribeRecStatus(mgroupModel, true,
                new UIWXResponseRunnable<Boolean>() {

                    @Override
                    public void onSuccess(Boolean result) {
                        Log.i("TribeServiceManager", "setTribeRecStatus result");
                        // Turning receiving on also asks for the not-alert status, but that result
                        // is only logged, and type 1 is set right away without waiting for it.
                        MultiAccountServiceManager.getInstance().getMainAccount().getTribeService().setTribeRecNotAlertStatus(mgroupModel, true,
                            new UIWXResponseRunnable<Boolean>() {

                                @Override
                                public void onSuccess(Boolean result) {
                                    Log.i("TribeServiceManager", "setTribeRecStatus result");
                                }

                                @Override
                                public void onFail(int code, String info) {
                                }
                            });
                        mgroupModel.setTribeRecType(1);

                        MultiAccountServiceManager.getInstance().getMainAccount().getConversationService()
                            .setConversationRecType(String.valueOf(mgroupModel.getTribeId()), mgroupModel.getTribeRecType());

                        updateReceiveView();

                    }

                    @Override
                    public void onFail(int code, String info) {
                    }
                });
        }
    }

    /**
     * Toggles only between types 2 and 1: type 2 becomes 1 and type 1 becomes 2. At type 0 the
     * notify switch has no effect.
     */
    private void updateTribeRecNotAlertStatus() {
        Log.i("TribeServiceManager", "setTribeRecStatus");
        if (2 == mgroupModel.getTribeRecType()) {

            MultiAccountServiceManager.getInstance().getMainAccount().getTribeService().setTribeRecNotAlertStatus(mgroupModel, true,
                new UIWXResponseRunnable<Boolean>() {

                    @Override
                    public void onSuccess(Boolean result) {
                        if (Global.isDebug()) {
                            Log.i("TribeServiceManager", "setTribeRecStatus result");
                        }
                        mgroupModel.setTribeRecType(1);
                        MultiAccountServiceManager.getInstance().getMainAccount().getConversationService()
                            .setConversationRecType(String.valueOf(mgroupModel.getTribeId()), mgroupModel.getTribeRecType());
                        updateReceiveView();
                    }

                    @Override
                    public void onFail(int code, String info) {
                    }
                });

        } else if (1 == mgroupModel.getTribeRecType()) {
            MultiAccountServiceManager.getInstance().getMainAccount().getTribeService().setTribeRecNotAlertStatus(mgroupModel, false,
                new UIWXResponseRunnable<Boolean>() {

                    @Override
                    public void onSuccess(Boolean result) {
                        if (Global.isDebug()) {
                            Log.i("TribeServiceManager", "setTribeRecStatus result");
                        }
                        mgroupModel.setTribeRecType(2);
                        MultiAccountServiceManager.getInstance().getMainAccount().getConversationService()
                            .setConversationRecType(String.valueOf(mgroupModel.getTribeId()), mgroupModel.getTribeRecType());
                        updateReceiveView();
                    }

                    @Override
                    public void onFail(int code, String info) {
                    }
                });
        }
    }

    /**
     * Used when the local cache had no model. On success it stores the server model, redraws, then
     * fetches members. On failure it shows a toast and closes the page, so no member request is
     * made.
     */
    private void asyncTribeInfo() {
        AppMonitor.Stat.begin("WangWang", "getTribeInfo", "requestTime");
        MultiAccountServiceManager.getInstance().getMainAccount().getTribeService().getTribeByIdFromeServer(tribeId,
            new UIWXResponseRunnable<TribeModel>() {

                @Override
                public void onSuccess(final TribeModel tribeModel) {
                    AppMonitor.Stat.end("WangWang", "getTribeInfo", "requestTime");
                    mgroupModel = tribeModel;
                    // Members have not been fetched on this path yet, so this usually yields false
                    // until uiCallBack delivers them.
                    mIsInTribel = contaisInTribel();
                    // 刷新界面
                    Message message = Message.obtain();
                    message.obj = MSG_REFRESHVIEW;
                    mHandler.sendMessage(message);
                    if (Global.isDebug()) {
                        Log.d("talkbusinesswangwang", "asyncTribeInfo onSuccess");
                    }
                    // The loading view is still showing here; it is hidden only by uiCallBack.
                    asyncTribeMemberInfo();
                    
                }

                @Override
                public void onFail(int code, String info) {
                    ToastUtil.showToast("进入群详情失败");
                    if (Global.isDebug()) {
                        Log.d("talkbusinesswangwang", "asyncTribeInfo onFail");
                    }
                    finish();
                }
            });
    }

    /**
     * Shared member-list callback used by both branches of asyncTribeMemberInfo. It is a field, so
     * both requests report to the same handler.
     */
    private UIWXResponseRunnable<List<TribeUserModel>> uiCallBack = new UIWXResponseRunnable<List<TribeUserModel>>() {

        @Override
        public void onSuccess(final List<TribeUserModel> userModels) {
            if (Global.isDebug()) {
                Log.d("talkbusinesswangwang", "asyncTribeMemberInfo onSuccess");
            }
            // The loading view is hidden before the empty check, so an empty result clears the
            // spinner but leaves the member list and membership unchanged.
            finishLoading();
            if (CollectionUtil.isEmpty(userModels)) {
                return;
            }
            showData(userModels);
            // 获取群人员信息的成功回调
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    final List<String> users = new ArrayList<String>();
                    for (int index = 0; index < userModels.size(); ++index) {
                        users.add(userModels.get(index).getUserId());
                    }
                    MultiAccountServiceManager.getInstance().getMainAccount().getContactService()
                        .getUsersProfiles(users, new RangeDataChangeListener<UserModel>() {

                            @Override
                            public void notifyRangeChange(List<UserModel> range) {
                                // A range change redraws with the same list the request started
                                // with, not with the profiles received.
                                showData(userModels);
                            }

                            @Override
                            public void notifyItemChange(UserModel item) {
                                // Copies the new head path into each member whose id equals the
                                // profile's full user id. No redraw is posted, so the change
                                // appears on the next bind.
                                for (int i = 0; i < userModels.size(); i++) {
                                    if (userModels.get(i).getUserId().equals(item.getFullUserId())) {
                                        userModels.get(i).setHeadPath(item.getHeadPath());
                                    }
                                }

                            }
                        });
                }
            });
            return;
        }

        @Override
        public void onFail(int code, String info) {
            if (Global.isDebug()) {
                Log.d("talkbusinesswangwang", "asyncTribeMemberInfo onFail");
            }
            // 获取群人员信息的错误回调
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                }
            });
            finishLoading();
        }

    };

    /**
     * The tribe list is refreshed first, and members are requested once that finishes, whether it
     * succeeds or fails.
     */
    private void asyncTribeMemberInfo() {
        MultiAccountServiceManager.getInstance().getMainAccount().getTribeService().getTribeListFromServer(
            new UIWXResponseRunnable<List<TribeModel>>() {
                @Override
                public void onSuccess(final List<TribeModel> tribeModel) {
                    // mgroupModel is read inside the callback, so it must already be set when the
                    // tribe list request returns. Both loadData paths guarantee this before
                    // calling here.
                    MultiAccountServiceManager.getInstance().getMainAccount().getTribeService().getTribeMemberList(mgroupModel.getTribeId(),
                        uiCallBack, true);
                }

                @Override
                public void onFail(int code, String info) {
                    MultiAccountServiceManager.getInstance().getMainAccount().getTribeService().getTribeMemberList(mgroupModel.getTribeId(),
                        uiCallBack, true);
                }
            });
    }

    /**
     * Replaces the model with the cached copy for the same id when one exists, and keeps the
     * current model otherwise.
     */
    private void refreshData() {
        if (null == mgroupModel) {
            return;
        }

        TribeModel tmp = MultiAccountServiceManager.getInstance().getMainAccount().getTribeService()
            .getTribeByIdFromeLocal(String.valueOf(mgroupModel.getTribeId()));
        if (tmp != null) {
            mgroupModel = tmp;
        }
    }

    private void showTip(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the shared member list so the next reader does not see this page's members.
        TribeDataShare.mtribeMember = null;

    }

    /**
     * Posted through Handler_ so it can be called from service callbacks as well as from onCreate.
     */
    private void showLoading() {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                mLoading.show();
            }
        });
    }

    /**
     * Posted like showLoading, so a show and a hide run in the order they were posted.
     */
    private void finishLoading() {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                mLoading.hide();
            }
        });
    }

    /**
     * Deletes every locally stored message of the conversation found by tribeId after the user
     * confirms. If the conversation or its message loader is missing, it returns quietly without a
     * toast.
     */
    private void clearLocalMessage() {
        new AlibabaAlertDialog(this).setTitle("消息提醒").setMessage("请确认清空本地聊天记录").setPositiveButton("好的", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                YWConversation conversation = WWAliUtil.getConversationById(MultiAccountServiceManager.getInstance().getMainAccount(), tribeId);
                if (conversation == null) {
                    return;
                }
                if (conversation.getMessageLoader() == null) {
                    return;
                }
                conversation.getMessageLoader().deleteAllMessage();
                ToastUtil.showToast("本地聊天记录已清空");
            }
        }).show();
    }

    /**
     * Draws both receive switches from the receive type: 0 shows both closed, 1 shows receive open
     * and notify closed, and any other value shows both open. mgroupModel must not be null;
     * bindData checks this before calling, and the toggle rows appear only after a bind with a
     * model.
     */
    private void updateReceiveView() {
        int receiverType = mgroupModel.getTribeRecType();
        switch (receiverType) {
            case 0:
                mmsgShut.setImageResource(R.drawable.wave_icon_kaiguan_closed);
                mmsgShutNotifyNotAlert.setImageResource(R.drawable.wave_icon_kaiguan_closed);
                break;
            case 1:
                mmsgShut.setImageResource(R.drawable.wave_icon_kaiguan_open);
                mmsgShutNotifyNotAlert.setImageResource(R.drawable.wave_icon_kaiguan_closed);
                break;
            default:
                mmsgShut.setImageResource(R.drawable.wave_icon_kaiguan_open);
                mmsgShutNotifyNotAlert.setImageResource(R.drawable.wave_icon_kaiguan_open);
                break;
        }
    }

}
