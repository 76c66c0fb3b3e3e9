// Stand-in for the message SDK interface com.taobao.message.kit.core.DelayInitContainer (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.core;

import com.taobao.message.chat.component.messageflow.view.extend.wxaction.IWXActionService;
import com.taobao.message.chat.message.video.protocal.IVideoService;
import com.taobao.message.uikit.media.IMediaViewerService;

public interface DelayInitContainer {
    IWXActionService get(Class p0, String p1, String p2);
    public static DelayInitContainer getInstance() { return null; }
    void getWithoutInit(Class p0, String p1, String p2);
    void register(Class p0, String p1, String p2, Object p3);
    void setInitMethodCallback(Object p0);
    IMediaViewerService get(Class<IMediaViewerService> p0);
    IMediaViewerService getWithoutInit(Class<IMediaViewerService> p0);
    Object register(Class<IVideoService> p0, String p1, String p2, IVideoService p3);
    void register(Class<IMediaViewerService> p0, Object p1);
    public interface InitMethodCallback {
        void doInitMethod(Class p0);
        void doInitMethod(Class p0, String p1, String p2);
    }
}
