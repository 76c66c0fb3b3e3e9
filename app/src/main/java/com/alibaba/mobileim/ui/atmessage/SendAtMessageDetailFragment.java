package com.alibaba.mobileim.ui.atmessage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.mobileim.aop.AdviceObjectInitUtil;
import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationManager;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.gingko.presenter.contact.YWContactManagerImpl;
import com.alibaba.mobileim.kit.common.IMBaseFragment;
import com.alibaba.mobileim.ui.WxChattingActvity;
import com.alibaba.mobileim.ui.atmessage.adapter.SendAtMsgDetailContactAdapter;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.IMSmilyCache;
import com.alibaba.mobileim.utility.IMUtil;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileimexternal.ui.aop.aspectfragment.AspectSendAtMsgDetailFragment;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.qui.component.titlebar.CoTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SendAtMessageDetailFragment extends AspectSendAtMsgDetailFragment implements View.OnClickListener{

    private static final String TAG = "SendAtMessageDetailFragment";

    private final List<HashMap<String, Object>> mUnreadContactList = new ArrayList<HashMap<String, Object>>();
    private final List<HashMap<String, Object>> mReadContactList = new ArrayList<HashMap<String, Object>>();

    private UserContext mUserContext;
    private long mTribeId;
    private TextView unreadTextView;
    private GridView unreadGridView;
    private TextView readTextView;
    private GridView readGridView;
    private TextView atAgain;
    private TextView msgContent;
    private TextView time;
    private View contentView;
    private YWMessage mMessage;
    private SendAtMsgDetailContactAdapter mUnreadAdapter;
    private SendAtMsgDetailContactAdapter mReadAdapter;
    private int defaultSmilySize;
    private BaseAdvice baseAdvice = AdviceObjectInitUtil.initAdvice(PointCutEnum.TRIBE_FRAGMENT_AT_MSG_DETAIL, this);

    //提供serializable 用于[再@]，传递给chatting
    private ArrayList<YWTribeMember> mUnreadList;
    private ArrayList<YWTribeMember> mReadList;
    // 包含已读和未读的layout包含view
    private View atMsgReadUnreadDetailView;
    private View loadAgainView;
    private View loadFailedView;
    private View loadingView;
    /* 页面整个内容页信息布局*/
    private View contentLayout;
    private ScrollView scrollView;
    private CoTitleBar coTitleBar;

    static {
        ReportUtil.addClassCallTime(1672826815);
        ReportUtil.addClassCallTime(-1201612728);
    }

    /**
     * 获取实例化对象
     */
    public static IMBaseFragment newInstance(Bundle extras) {
        IMBaseFragment fragment = new SendAtMessageDetailFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        contentView = inflater.inflate(R.layout.aliwx_fragment_send_at_message_detail, container, false);
        mUserContext = (UserContext) getArguments().getParcelable("user_context");
        initTitle();

        initViews();

        return contentView;
    }

    private void initViews() {

        unreadTextView = (TextView) contentView.findViewById(R.id.send_at_msg_unread_title_tv);
        unreadGridView = (GridView) contentView.findViewById(R.id.send_at_msg_unread_contact_gv);

        msgContent = (TextView) contentView.findViewById(R.id.send_at_msg_content_tv);

        readTextView = (TextView) contentView.findViewById(R.id.send_at_msg_read_title_tv);
        readGridView = (GridView) contentView.findViewById(R.id.send_at_msg_read_contact_gv);

        atAgain = (TextView) contentView.findViewById(R.id.send_at_msg_at_again_tv);
        time = (TextView) contentView.findViewById(R.id.send_at_msg_time_tv);
        atAgain.setOnClickListener(mAtAgainOnClickListener);

        atMsgReadUnreadDetailView = contentView.findViewById(R.id.read_unread_detail_layout);
        loadAgainView = contentView.findViewById(R.id.at_detail_load_again);
        loadFailedView = contentView.findViewById(R.id.load_failed_layout);
        loadingView = contentView.findViewById(R.id.loading_layout);
        contentLayout = contentView.findViewById(R.id.detail_content_layout);
        scrollView = (ScrollView)contentView.findViewById(R.id.scrollViewContainer);
        loadAgainView.setOnClickListener(this);
    }

    private void initTitle() {
        View customTitleView = getCustomTitle();
        RelativeLayout titleContainer = (RelativeLayout)contentView.findViewById(R.id.title_layout);
        coTitleBar = (CoTitleBar) contentView.findViewById(R.id.cotitle);
        if (customTitleView != null && titleContainer != null) {
            titleContainer.removeAllViews();
            int titleHeight = (int) getActivity().getResources().getDimension(R.dimen.aliwx_title_bar_height);
            titleContainer.addView(customTitleView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, titleHeight));
        } else {
            coTitleBar.setTitle(getResources().getString(R.string.aliwx_at_message_detail_title));
            coTitleBar.setBackActionListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("Read", mMessage.getReadCount());
                    intent.putExtra("UnRead", mMessage.getUnreadCount());
                    intent.putExtra("MsgId", mMessage.getMsgId());

                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onShow() {

    }


    private void initData() {
        Intent intent = getActivity().getIntent();
        mTribeId = intent.getLongExtra("tribeId", 0);
        mMessage = (YWMessage) intent.getSerializableExtra("YWMessage");

        defaultSmilySize = (int) getActivity().getResources().getDimension(R.dimen.aliwx_smily_column_width);
        CharSequence msgContentSmilySpan = IMSmilyCache.getInstance().getSmilySpan(getActivity(),
                mMessage.getContent(), defaultSmilySize, false);

        msgContent.setText(msgContentSmilySpan);
        time.setText(IMUtil.getFormatTime(mMessage.getTimeInMillisecond(), mUserContext.getIMCore().getServerTime()));

        mUnreadAdapter = new SendAtMsgDetailContactAdapter(getActivity(), mUnreadContactList, mUserContext);

        unreadGridView.setAdapter(mUnreadAdapter);

        mReadAdapter = new SendAtMsgDetailContactAdapter(getActivity(), mReadContactList, mUserContext);
        readGridView.setAdapter(mReadAdapter);
        ((YWContactManagerImpl) mUserContext.getIMCore().getContactService()).addProfileUpdateListener(mUnreadAdapter);
        ((YWContactManagerImpl) mUserContext.getIMCore().getContactService()).addProfileUpdateListener(mReadAdapter);
        startRefreshAtMsgReadUnreadList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((YWContactManagerImpl) mUserContext.getIMCore().getContactService()).removeProfileUpdateListener(mUnreadAdapter);
        ((YWContactManagerImpl) mUserContext.getIMCore().getContactService()).removeProfileUpdateListener(mReadAdapter);
    }

    private void startRefreshAtMsgReadUnreadList() {
        YWConversationManager conversationManager = mUserContext.getIMCore().getConversationManager();
        if(null == conversationManager) return;
        YWConversation conv = conversationManager.getConversation(mTribeId);
        if(null == conv) return;

        showLoadingView();
        conv.getAtMsgReadUnreadTribeMemberList(mMessage, new IWxCallback() {

            @Override
            public void onSuccess(final Object... args) {
                final List<YWTribeMember> readList = (List<YWTribeMember>) args[0];
                final List<YWTribeMember> unreadList = (List<YWTribeMember>) args[1];
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshAtMsgReadUnreadList(unreadList, readList);
                    }
                });
            }

            @Override
            public void onProgress(int arg0) {
                showLoadingView();
            }

            @Override
            public void onError(int arg0, final String arg1) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showLoadFailedView();
                    }
                });

            };
        });

    }

    private void refreshAtMsgReadUnreadList(List<YWTribeMember> unreadList, List<YWTribeMember> readList) {
        //获取到未读和已读数据，都为空显示重新加载布局
        if(readList.size() == 0 && unreadList.size() == 0){
            showLoadFailedView();
            return;
        }

        //否则显示已读和未读布局，隐藏正在加载的布局
        hideLoadingView();
        atMsgReadUnreadDetailView.setVisibility(View.VISIBLE);
        if (mUnreadList == null){
            mUnreadList = new ArrayList<YWTribeMember>(unreadList.size());
        }
        else{
            mUnreadList.clear();
        }

        mUnreadList.addAll(unreadList);

        if (mReadList == null) {
            mReadList = new ArrayList<YWTribeMember>(readList.size());
        } else{
            mReadList.clear();
        }

        mReadList.addAll(readList);

        // 页面已脱离时不再刷新界面
        if(!isAdded()) {
            return;
        }
        // 将未读协议解析的对象转换成adapter接受的对象
        String unreadInfo = String.format(getResources()
                        .getString(R.string.aliwx_send_at_msg_detail_unread),
                String.valueOf(unreadList.size()));
        unreadTextView.setText(unreadInfo);
        mUnreadContactList.clear();
        for (YWTribeMember member : unreadList) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("portrait", getLongUserIdFromTribeMember(member));
            item.put("contactid", getLongUserIdFromTribeMember(member));
            mUnreadContactList.add(item);
        }
        mUnreadAdapter.notifyDataSetChanged();

        // 将已读协议解析的对象转换成adapter接受的对象
        String readInfo = String.format(getResources().getString(R.string.aliwx_send_at_msg_detail_read),
                String.valueOf(readList.size()));
        readTextView.setText(readInfo);
        mReadContactList.clear();
        for (YWTribeMember member : readList) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("portrait", getLongUserIdFromTribeMember(member));
            item.put("contactid", getLongUserIdFromTribeMember(member));
            mReadContactList.add(item);
        }
        mReadAdapter.notifyDataSetChanged();

        atAgain.setVisibility(unreadList.size() <= 0 ? View.INVISIBLE : View.VISIBLE);
    }

    private final View.OnClickListener mAtAgainOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = getAtAgainIntent(getContext(),mUnreadList,mMessage.getAuthorAppkey(),mMessage.getAuthorUserId(),mTribeId);
            if (intent != null && intent.getSerializableExtra("sendAtMsgUnreadList") == null){
                intent.putExtra("sendAtMsgUnreadList", mUnreadList);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            if (intent ==null){
                intent = new Intent(getActivity(), WxChattingActvity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("sendAtMsgUnreadList", mUnreadList);
            }
            else{
                WxLog.i(TAG, "use the intent set by developer!");
            }
            intent.putExtra("user_context", mUserContext);
            intent.putExtra("conversationId", mMessage.getConversationId());
            intent.putExtra("extraUserId", mUserContext.getLongUserId());
            intent.putExtra("conversationType", YWConversationType.Tribe.getValue());
            intent.putExtra("extraTribeId", mTribeId);
            startActivity(intent);
        }
    };

    @Override
    public boolean onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("Read", mMessage.getReadCount());
        intent.putExtra("UnRead", mMessage.getUnreadCount());
        intent.putExtra("MsgId", mMessage.getMsgId());

        getActivity().setResult(Activity.RESULT_OK, intent);
        return false;
    }

    private String getLongUserIdFromTribeMember(YWTribeMember member) {

        if(member != null) {
            return AccountInfoTools.getPrefix(member.getAppKey()) + member.getUserId();
        }
        return null;
    }


    /**
     * 显示正在加载的布局
     */
    private void showLoadingView() {
        atMsgReadUnreadDetailView.setVisibility(View.GONE);
        if(loadFailedView != null && loadFailedView.getVisibility() == View.VISIBLE) {
            loadFailedView.setVisibility(View.GONE);
        }
        if(loadingView != null && loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示加载失败布局
     */
    private void showLoadFailedView() {
        if(loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
        if(loadFailedView != null && loadFailedView.getVisibility() != View.VISIBLE) {
            loadFailedView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏正在加载的布局
     */
    private void hideLoadingView() {
        if(loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        }
    }



    @Override
    public void onClick(View v) {
        if(v.equals(loadAgainView)){
            startRefreshAtMsgReadUnreadList();
        }
    }
}
