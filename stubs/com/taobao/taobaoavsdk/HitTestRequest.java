// Stand-in for the class com.taobao.taobaoavsdk.HitTestRequest of the AV SDK player (com.taobao.taobaoavsdk): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taobaoavsdk;

public class HitTestRequest {

    public HitTestRequest() {
    }
}
