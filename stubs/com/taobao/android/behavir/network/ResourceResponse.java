// Stand-in for the BehaviR/BehaviX user-behaviour SDK class ResourceResponse: only what the app calls.
package com.taobao.android.behavir.network;

public class ResourceResponse {
}
