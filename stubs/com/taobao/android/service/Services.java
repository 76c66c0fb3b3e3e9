// Stand-in for the outside class Services (com.taobao.android.service, not served): the members that the app calls, with plain default answers.
package com.taobao.android.service;

public class Services {
    public Services() {
    }
}
