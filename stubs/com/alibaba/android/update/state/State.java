// Stand-in for the app-update SDK class State.
package com.alibaba.android.update.state;

public class State {
}
