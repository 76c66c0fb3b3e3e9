package com.alibaba.wireless.im.ui.home.custom;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

/**
 * ClassName: ConversationTitleView
 * Description:首页Title View
 */

public interface ConversationTitleView {

    void initView(Context context, Fragment fragment, RelativeLayout root);

    void onCreate();

    void onResume();

    void onDestroy();

    void refreshView();
}
