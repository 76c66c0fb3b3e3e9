// Stand-in for the interface com.alibaba.android.dingtalk.anrcanary.dag.DagNode of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis): only the members that the app calls.
// The app implements or calls it; no SDK is here to call it.
package com.alibaba.android.dingtalk.anrcanary.dag;

public interface DagNode {
}
