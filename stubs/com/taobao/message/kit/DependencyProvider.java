// Stand-in for the message SDK interface com.taobao.message.kit.DependencyProvider (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit;

import com.taobao.message.kit.network.IBaseConnectionAdapter;
import com.taobao.message.kit.provider.ConfigurableInfoProvider;
import com.taobao.message.kit.provider.EnvParamsProvider;
import com.taobao.message.kit.provider.FileSyncProvider;
import com.taobao.message.kit.provider.IABSolitionProvider;
import com.taobao.message.kit.provider.IConfigCenter;
import com.taobao.message.kit.provider.IDefaultConfigurableInfoProvider;
import com.taobao.message.kit.provider.IRTExceptionHandler;
import com.taobao.message.kit.provider.LogProvider;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.provider.PageTrackProvider;
import com.taobao.message.kit.provider.PinYinProvider;
import com.taobao.message.kit.provider.TimeProvider;
import com.taobao.message.kit.provider.UserTrackProvider;

public interface DependencyProvider {
    IABSolitionProvider getABSolutionProvider();
    IConfigCenter getConfigCenter();
    ConfigurableInfoProvider getConfigurableInfoProvider();
    IDefaultConfigurableInfoProvider getDefaultConfigurableInfoProvider();
    IBaseConnectionAdapter getDownstreamConnectionAdapter();
    EnvParamsProvider getEnvParamsProvider();
    FileSyncProvider getFileSyncProvider();
    LogProvider getLogAdapter();
    MonitorProvider getMonitorProvider();
    PageTrackProvider getPageTrackProvider();
    PinYinProvider getPinYinAdapter();
    IRTExceptionHandler getRTExceptionHandler();
    TimeProvider getTimeProvider();
    IBaseConnectionAdapter getUpstreamConnectionAdapter();
    UserTrackProvider getUserTrackProvider();
}
