// Stand-in for the BehaviR/BehaviX user-behaviour SDK class BUFS: only what the app calls.
package com.taobao.android.behavix.service;

public class BUFS {
}
