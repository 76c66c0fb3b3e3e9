/*
 * Screen with two modes chosen from the launch extras. With both a user id and a target type it
 * asks for a verification message and sends a friend request; otherwise it takes a nickname,
 * searches profiles and opens a result screen. handlerIntent sets the mode, initView finds the
 * views, and bindData labels the title, button and hint for that mode, so onCreate must run them
 * in that order. The single button dispatches to verifyFriend or searchFriend by mode, and a
 * hasJumped flag, cleared on each resume, keeps one search from opening the result screen more
 * than once.
 */
package com.alibaba.wireless.im.ui.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.im.service.contact.ContactService;
import com.alibaba.wireless.im.service.contact.IMContactModel;
import com.alibaba.wireless.im.ui.contact.IMFriendSearchResultctivity;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.widget.EditText_;

import java.io.Serializable;
import java.util.List;

public class IMAddFriendActivity extends WWBaseActivity implements View.OnClickListener {

    /**
     * Mode values. mAddFlag starts at 0, which matches neither, until handlerIntent runs.
     */
    private static final int ADD_FLAG = 1;
    private static final int VERTIFY_FLAG = 2;

    /**
     * Extra keys a caller puts in the launching intent. Id and type together select verification
     * mode, and the nick is passed along with the request.
     */
    public static final String ADD_USER_ID_KEY = "add_user_id_key";

    public static final String ADD_USER_TYPE_KEY = "add_user_type_key";

    public static final String ADD_USER_NICK_KEY = "add_user_nick_key";

    protected TextView mAddBtn;

    protected EditText_ mEditText;

    protected TextView mTipView;

    private Context mContext;

    private String mUserId;

    private String mTargetType;

    private int mAddFlag = 0;

    private String mNickName;

    private boolean hasJumped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wave_activity_add_friend);
        mContext = this;
        handlerIntent();
        initView();
        bindData();
    }

    protected void handlerIntent() {
        mUserId = getIntent().getStringExtra(ADD_USER_ID_KEY);
        mTargetType = getIntent().getStringExtra(ADD_USER_TYPE_KEY);
        mNickName = getIntent().getStringExtra(ADD_USER_NICK_KEY);
        // Both extras must be non-empty; an id without a type, or a type without an id, falls back
        // to search mode.
        if (!TextUtils.isEmpty(mUserId) && !TextUtils.isEmpty(mTargetType)) {
            mAddFlag = VERTIFY_FLAG;
        } else {
            mAddFlag = ADD_FLAG;
        }
    }

    protected void initView() {
        mAddBtn = (TextView) findViewById(R.id.wave_addfriend_save);
        mAddBtn.setOnClickListener(this);

        mEditText = (EditText_) findViewById(R.id.wave_addfriend__edittext);
        mTipView = (TextView) findViewById(R.id.wave_addfriend_texthint);
    }

    protected void bindData() {
        if (mAddFlag == ADD_FLAG) {
            titleView.setTitle("手动添加好友");
            mAddBtn.setText("查找");
            mTipView.setVisibility(View.GONE);
        } else if (mAddFlag == VERTIFY_FLAG) {
            titleView.setTitle("好友验证");
            mAddBtn.setText("发送");
            // Verification mode starts with an empty field and no hint, and shows the tip line
            // instead.
            mEditText.setHint("");
            mEditText.setText("");
            mTipView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focus goes to the input each time the screen returns to the foreground.
        mEditText.requestFocus();
        // Cleared here so that, after coming back from the result screen, a new search can open it
        // again.
        hasJumped = false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wave_addfriend_save) {
            if (mAddFlag == ADD_FLAG) {
                searchFriend();
            } else if (mAddFlag == VERTIFY_FLAG) {
                verifyFriend();
            }

        }

    }

    private void verifyFriend() {
        // Blank input shows a toast and sends nothing.
        if (TextUtils.isEmpty(mEditText.getText())) {
            ToastUtil.showToast("请填写验证信息");
            return;
        }

        String verify = mEditText.getText().toString();
        // The screen closes when the callback fires, whatever the result.
        ContactService.getInstance().addContact(mTargetType, mUserId, mNickName, verify, null,
                new ContactService.AddContactCallBack() {

                    @Override
                    public void onResult(boolean result) {
                        finish();
                    }
                });
    }

    private void searchFriend() {
        // Unlike verification, blank input is ignored without a toast.
        if (TextUtils.isEmpty(mEditText.getText())) {
            return;
        }

        String nickName = mEditText.getText().toString();
        ContactService.getInstance().searchContactByProfile(nickName, new ContactService.ContactCallBack() {

            @Override
            public void onResult(List<IMContactModel> models) {
                if (models == null || models.size() == 0) {
                    ToastUtil.show(mContext, "查找不到该用户");
                    return;
                } else {
                    Intent intent = new Intent();
                    intent.setClass(IMAddFriendActivity.this, IMFriendSearchResultctivity.class);
                    // The cast requires the list returned by the service to be Serializable at
                    // runtime, otherwise it throws.
                    intent.putExtra("data", (Serializable) models);
                    // The flag is set after the first jump, so any further results before the next
                    // onResume are dropped.
                    if (!hasJumped) {
                        startActivity(intent);
                    }
                    hasJumped = true;
                }
            }
        });
    }

}
