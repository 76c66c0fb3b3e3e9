// Stand-in for the BehaviR/BehaviX user-behaviour SDK class RegisterExternalConfigTask: only what the app calls.
package com.taobao.android.behavix;

public class RegisterExternalConfigTask {
}
