/*
 * A pick-tab screen for users who are not logged in. It inflates a fixed layout and makes its
 * login text start the member service's login flow when tapped.
 */
package com.alibaba.wireless.pick.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.pick.R;
import com.alibaba.wireless.user.AliMemberHelper;

/**
 * 未登录的挑货TAB
 */
public class V7PickFragmentNotLogin extends Fragment {

    private TextView tvGotoLogin;

    public static Fragment newInstance() {
        return new V7PickFragmentNotLogin();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the fragment manager attaches the returned
        // view, and root layout attributes that need a parent are not applied.
        return inflater.inflate(R.layout.pick_v7_frag_not_login, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view lookup happens here because the view only exists after onCreateView has
        // returned it.
        tvGotoLogin = view.findViewById(R.id.tv_goto_login);
        tvGotoLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // goto login page
                AliMemberHelper.getService().login(true);
            }
        });
    }
}
