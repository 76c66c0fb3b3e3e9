// Stand-in for the IM SDK interface AutoCloudChatNotify (com.alibaba.mobileim.lib.presenter.cloud.AutoCloudChatNotify): only the members that the app calls.
package com.alibaba.mobileim.lib.presenter.cloud;

public interface AutoCloudChatNotify {
}
