// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.jws.drafts.Draft_6455. The engine itself is not here.
package com.taobao.android.muise_sdk.jws.drafts;

public class Draft_6455 {
}
