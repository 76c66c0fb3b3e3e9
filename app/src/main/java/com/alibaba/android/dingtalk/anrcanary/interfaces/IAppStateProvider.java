// Stand-in for the interface com.alibaba.android.dingtalk.anrcanary.interfaces.IAppStateProvider of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// It gives the app state (foreground or background, current page) that an ANR report records.
package com.alibaba.android.dingtalk.anrcanary.interfaces;

import com.alibaba.android.dingtalk.landanor.data.AppState;

public interface IAppStateProvider {
    AppState getAppState();
}
