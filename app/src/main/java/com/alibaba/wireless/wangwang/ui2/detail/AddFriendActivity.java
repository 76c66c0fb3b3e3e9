/*
 * Lets the user either search for a contact by a typed ID or, when started with a verification
 * status, send a friend request whose text is the typed message or answer. onCreate reads the
 * intent into the mode, target ID and stranger fields, then initView and bindData set up the
 * screen for that mode, and onClick later switches on the same mode. In search mode the typed text
 * becomes two prefixed IDs that go to the main account's contact service. One hit opens the friend
 * detail page, and several open FriendSearchResultctivity with their full IDs.
 */
package com.alibaba.wireless.wangwang.ui2.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.wireless.R;
import com.alibaba.wireless.im.init.ABConfigCenter;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.listener.RangeDataChangeListener;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.ui2.WXHandlerCallBack;
import com.alibaba.wireless.wangwang.service.contact.helper.AddFriendHelper;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.widget.EditText_;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddFriendActivity extends WWBaseActivity implements View.OnClickListener {
    protected EditText_ mEditText;
    protected TextView mAddBtn;
    protected TextView mTipView;
    private Context mContext;
    private final static int ADD_FLAG = 1;
    private final static int VERTIFY_FLAG = 2;
    private final static int QUESTION_FLAG = 3;
    private final static String ADD_USER_ID_KEY = "add_user_id_key";
    /**
     * Stays 0 until handlerIntent sets ADD_FLAG, VERTIFY_FLAG or QUESTION_FLAG. bindData and
     * onClick both switch on it, so any other value leaves the layout's default texts and makes
     * the button do nothing.
     */
    private int mAddFlag = 0;
    /**
     * Used only to prefill the edit text with the target's user ID.
     */
    private UserModel mStranger;
    private String mVertifyCode;
    private String mVertifyContent;
    /**
     * Target user ID from the intent; vertifyFriend looks it up again at click time instead of
     * reusing mStranger.
     */
    private String mUserId;

    static {
        ReportUtil.addClassCallTime(675888602);
        ReportUtil.addClassCallTime(-1201612728);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wave_activity_add_friend);
        mContext = this;
        // Order matters: initView prefills from mStranger and bindData switches on mAddFlag, and
        // handlerIntent sets both.
        handlerIntent();
        initView();
        bindData();
    }

    /**
     * 添加好友
     **/
    protected void handlerIntent() {

        mUserId = getIntent().getStringExtra(ADD_USER_ID_KEY);
        // With no ID extra the lookup is skipped, mStranger stays null and the field is not
        // prefilled.
        if (!TextUtils.isEmpty(mUserId)) {
            mStranger = MultiAccountServiceManager.getInstance().getMainAccount().getContactService().getUserByUserId(mUserId);
        }

        mVertifyCode = getIntent().getStringExtra("status");
        mVertifyContent = getIntent().getStringExtra("question");
        // The "status" extra is compared with the decimal strings of 5 and 34. For example, "5"
        // gives VERTIFY_FLAG, "34" gives QUESTION_FLAG, and a missing or other value such as "7"
        // falls back to ADD_FLAG.
        if (!TextUtils.isEmpty(mVertifyCode) && mVertifyCode.equalsIgnoreCase(String.valueOf(5))) {
            mAddFlag = VERTIFY_FLAG;
        } else if (!TextUtils.isEmpty(mVertifyCode) && mVertifyCode.equalsIgnoreCase(String.valueOf(34))) {
            mAddFlag = QUESTION_FLAG;
        } else {
            mAddFlag = ADD_FLAG;
        }
    }


    protected void initView() {
        mAddBtn = (TextView) findViewById(R.id.wave_addfriend_save);
        mAddBtn.setOnClickListener(this);
        mEditText = (EditText_) findViewById(R.id.wave_addfriend__edittext);
        if (mStranger != null) {
            mEditText.setText(mStranger.getUserId());
        }
        mTipView = (TextView) findViewById(R.id.wave_addfriend_texthint);
    }

    protected void bindData() {
        switch (mAddFlag) {
            case ADD_FLAG: {
                titleView.setTitle("手动添加好友");
                mAddBtn.setText("查找");
                mTipView.setVisibility(View.GONE);
            }
            break;
            case VERTIFY_FLAG: {
                titleView.setTitle("好友验证");
                mAddBtn.setText("发送");
                // Both verification modes clear the field, so any ID prefilled by initView is
                // dropped and the user types the request text or the answer instead.
                mEditText.setHint("");
                mEditText.setText("");
                mTipView.setVisibility(View.VISIBLE);
            }
            break;

            case QUESTION_FLAG: {
                titleView.setTitle("好友验证");
                mAddBtn.setText("确定");
                mEditText.setHint("");
                mEditText.setText("");
                mTipView.setVisibility(View.VISIBLE);
                // Shows the question text from the "question" extra after the label.
                mTipView.setText("验证问题：" + mVertifyContent);
            }
            break;

            default:
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus returns to the input field on every resume, not only the first.
        mEditText.requestFocus();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.wave_addfriend_save) {
            switch (mAddFlag) {
                case ADD_FLAG: {
                    searchFriend();
                }
                break;
                case VERTIFY_FLAG:
                case QUESTION_FLAG: {
                    vertifyFriend();
                }
                default:
                    break;
            }

        }
    }

    // 添加好友请求
    private void vertifyFriend() {

        // Empty input returns without any message.
        if (TextUtils.isEmpty(mEditText.getText())) {
            return;
        }
        // The contact is fetched again by mUserId; if the contact service returns none, no request
        // is sent.
        UserModel stranger = MultiAccountServiceManager.getInstance().getMainAccount().getContactService().getUserByUserId(mUserId);
        if (stranger == null) {
            return;
        }
        String question = mEditText.getText().toString();
        // The toast appears before addContact runs, and both callbacks below are empty, so this
        // screen shows nothing further on success or failure.
        Toast.makeText(mContext, "请求已经发送", Toast.LENGTH_SHORT).show();
        AddFriendHelper addFriendHelper = new AddFriendHelper(this);
        // mAddFlag 2 is VERTIFY_FLAG and maps to needVerify; QUESTION_FLAG (3) maps to
        // answerQuestion. The typed text is passed as the request content.
        addFriendHelper.addContact(stranger.getFullUserId(), question, mAddFlag == 2 ? WXType.WXAddContactType.needVerify : WXType.WXAddContactType.answerQuestion, new WXHandlerCallBack<String>() {
            @Override
            public void success(String s) {

            }

            @Override
            public void fail(String code, String info, String ext) {

            }
        });

    }

    // 查找好友
    private void searchFriend() {

        if (TextUtils.isEmpty(mEditText.getText())) {
            return;
        }
        String content = mEditText.getText().toString();
        List<String> userIds = new ArrayList<String>();
        // The input is tried under both prefixes: typing "abc" queries "cnalichnabc" and
        // "cnhhupanabc".
        userIds.add("cnalichn" + content);
        userIds.add("cnhhupan" + content);
        // Without a main account the search stops here with no message.
        if (MultiAccountServiceManager.getInstance().getMainAccount() == null) {
            return;
        }
        MultiAccountServiceManager.getInstance().getMainAccount().getContactService().getUsersProfiles(userIds, new RangeDataChangeListener<UserModel>() {
            @Override
            public void notifyItemChange(UserModel data) {

            }

            @Override
            public void notifyRangeChange(List<UserModel> dataList
            ) {
                // A null or empty result shows a not-found toast.
                if (dataList == null || dataList.size() == 0) {
                    ToastUtil.show(mContext, "查找不到该用户");
                    return;
                }
                if (dataList.size() == 1) {
                    // A single match opens the detail page only when isNewIM() is false; otherwise
                    // nothing visible happens.
                    if (!ABConfigCenter.isNewIM()) {
                        WWNavUtil.goFriendDetail(AddFriendActivity.this, dataList.get(0).getFullUserId());
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(AddFriendActivity.this, FriendSearchResultctivity.class);
                    List<String> userIdslist = new ArrayList<String>();
                    for (UserModel model : dataList) {
                        userIdslist.add(model.getFullUserId());
                    }
                    // Full IDs go across as a Serializable list under "data", the key
                    // FriendSearchResultctivity reads back.
                    intent.putExtra("data", (Serializable) userIdslist);
                    startActivity(intent);
                }
            }
        });
    }
}
