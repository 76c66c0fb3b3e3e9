// Stand-in for the outside class MSOAClient (com.taobao.android.msoa, not served): the members that the app calls, with plain default answers.
package com.taobao.android.msoa;

public class MSOAClient {
    public MSOAClient() {
    }

    public static MSOAClient getInstance() {
        return new MSOAClient();
    }
}
