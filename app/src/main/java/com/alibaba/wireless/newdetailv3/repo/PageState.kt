/*
 * Tags a page protocol as coming from a refresh or a load-more, with pageProtocol giving it in
 * either case.
 */
package com.alibaba.wireless.newdetailv3.repo

import app.mainpage.MainPageProtocol

sealed class PageState(val pageProtocol: MainPageProtocol) {
    data class RefreshResult(val protocol: MainPageProtocol) :
        PageState(protocol)

    data class LoadMoreResult(val protocol: MainPageProtocol) :
        PageState(protocol)

}
