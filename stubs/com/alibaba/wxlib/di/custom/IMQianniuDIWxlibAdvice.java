// Stand-in for the IM SDK interface IMQianniuDIWxlibAdvice (com.alibaba.wxlib.di.custom.IMQianniuDIWxlibAdvice): what a bound QIANNIU_DI dependency offers the IM base library (the private image store's urls); its members are those that IMQianniuDiWxLibHolder calls.
package com.alibaba.wxlib.di.custom;

import java.net.HttpURLConnection;

public interface IMQianniuDIWxlibAdvice {

    HttpURLConnection getHttpUrlConnectionFromQianniuTaoPanImgUrl(String qnImgUrl);

    boolean isQianniuTaoPanImgUrl(String qnImgUrl);
}
