// Stand-in for the PopLayer (pop-up layer) SDK interface ITriggerAdapter: only what the app calls.
package com.alibaba.poplayer.norm;

public interface ITriggerAdapter {
    String generateActivityInfo(android.app.Activity activity);
    String generateUri(android.app.Activity activity, String str);
}
