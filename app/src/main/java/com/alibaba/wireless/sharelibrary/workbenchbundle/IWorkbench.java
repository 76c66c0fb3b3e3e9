/*
 * Service contract for the workbench module, extending IBundleBase. It declares keys for unread
 * count, avatar and logout, and lets callers register components, request unread counts, pass
 * parameters, fetch data by action name and get its fragment.
 */
package com.alibaba.wireless.sharelibrary.workbenchbundle;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.sharelibrary.IBundleBase;

import java.util.Map;

/**
 * 工作台模块服务接口
 */
public interface IWorkbench extends IBundleBase {
    /**
     * Interface fields are implicitly static final, so these string values are inlined into
     * callers when compiled.
     */
    String KEY_UNREAD_COUNT = "com.alibaba.wireless.workbench.KEY_UNREAD_COUNT";
    String KEY_AVATAR = "com.alibaba.wireless.workbench.KEY_AVATAR";
    String KEY_LOGOUT = "com.alibaba.wireless.workbench.KEY_LOGOUT";

    void registerComponents();

    void requestUnread(int requestType, long currentTime);

    void destroy();

    void setParams(Map<String, String> params);

    Object requestData(String action, Map<String, Object> params);

    Fragment getWorkbenchFragment();

    public String getWorkbenchFragmentClazzName();
}
