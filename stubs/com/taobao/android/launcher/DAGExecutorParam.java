// Stand-in for the launch-task scheduler class DAGExecutorParam: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.android.launcher;

public class DAGExecutorParam {
}
