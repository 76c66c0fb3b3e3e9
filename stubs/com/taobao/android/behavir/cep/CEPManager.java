// Stand-in for the BehaviR/BehaviX user-behaviour SDK class CEPManager: only what the app calls.
package com.taobao.android.behavir.cep;

public class CEPManager {
}
