// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.MUSProps. The engine itself is not here.
package com.taobao.android.muise_sdk;

public class MUSProps {
}
