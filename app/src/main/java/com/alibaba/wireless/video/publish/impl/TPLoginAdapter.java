/*
 * Bridges the Taopai login contract to the app's member service, which supplies the user id; login
 * is requested only while that id is null or empty.
 */
package com.alibaba.wireless.video.publish.impl;

import android.text.TextUtils;

import com.alibaba.wireless.user.AliMemberHelper;
import com.taobao.taopai.common.ITPLoginAdapter;

public class TPLoginAdapter implements ITPLoginAdapter {
    @Override
    public String getUserId() {
        return AliMemberHelper.getService().getUserId();
    }

    @Override
    public void login() {
        if (TextUtils.isEmpty(getUserId())) {
            AliMemberHelper.getService().login(true);
        }
    }
}
