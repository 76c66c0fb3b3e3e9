// Stand-in for the outside class IUrlRequestService (com.taobao.dp.http, not served): the members that the app calls, with plain default answers.
package com.taobao.dp.http;

public class IUrlRequestService {
    public IUrlRequestService() {
    }
}
