/*
 * Login fragment that reuses the parent Taobao login screen, passing it an extra layout key before
 * its view is built. Once the activity exists, it sets the register button's visibility, makes the
 * return control close the hosting login activity, and reports page enter and leave to UTLog.
 */
package com.alibaba.wireless.common.user.mobile.data.b2b;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ali.user.mobile.login.ui.TaobaoUserLoginFragment;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.sso.v2.launch.SsoLogin;

public class B2BLoginFragment extends TaobaoUserLoginFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bundle is null on a first creation, so one is made so that the key can still reach
        // the superclass.
        if(savedInstanceState == null){
            savedInstanceState = new Bundle();
        }
        // This must be put before calling super.onCreateView, which receives this same bundle.
        savedInstanceState.putString("key_fragment_taobao", "alimember_fragment_login_b2b");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 登录页是否显示注册按钮
        if (B2BAppProvider.showRegister)
        {
            getView().findViewById(R.id.registNewUser).setVisibility(View.VISIBLE);
        }
        else if (SsoLogin.isSupportTBSsoV2(AppUtil.getApplication())) {
            getView().findViewById(R.id.registNewUser).setVisibility(View.INVISIBLE);
        }
        else {
            getView().findViewById(R.id.registNewUser).setVisibility(View.VISIBLE);
        }

        getView().findViewById(R.id.common_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no attached activity the tap does nothing. A failed cast or call is caught
                // and printed.
                if(mAttachedActivity != null){
                    try {
                        ((UserLoginActivity)mAttachedActivity).finishCurrentAndNotify();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with pageLeave in onPause, so each resume opens a "Login" page visit that the
        // next pause closes.
        UTLog.pageEnter(getActivity(), "Login");
    }

    @Override
    public void onPause() {
        super.onPause();
        UTLog.pageLeave(getActivity());
    }

}
