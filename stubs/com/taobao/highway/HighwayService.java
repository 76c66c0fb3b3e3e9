// Stand-in for the outside class HighwayService (com.taobao.highway, not served): the members that the app calls, with plain default answers.
package com.taobao.highway;

public class HighwayService {
    public HighwayService() {
    }

    public static HighwayClient getHighwayClient() {
        return null;
    }

    public static void sdkInitialize(Object a0, Object a1) {
    }
}
