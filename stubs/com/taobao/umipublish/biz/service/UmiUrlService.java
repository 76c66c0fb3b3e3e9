// Stand-in for the outside class UmiUrlService (com.taobao.umipublish.biz.service, not served): the members that the app calls, with plain default answers.
package com.taobao.umipublish.biz.service;

public class UmiUrlService {
    public UmiUrlService() {
    }

    public static UmiUrlService getInstance() {
        return new UmiUrlService();
    }
}
