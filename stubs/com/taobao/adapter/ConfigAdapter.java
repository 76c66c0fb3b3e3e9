// Stand-in for the outside interface ConfigAdapter (com.taobao.adapter, not served): the members that the app calls, with plain default answers.
package com.taobao.adapter;

public interface ConfigAdapter {
    String getConfig(String a0, String a1, String a2);

    void onLogd(String a0, String a1);

    void onLoge(String a0, String a1);

    void onLogi(String a0, String a1);

    void onLogv(String a0, String a1);

    void onLogw(String a0, String a1);
}
