// Stand-in for the APM SDK interface IPageListener: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.application.common;

public interface IPageListener {
    void onPageChanged(String value, int number, long number2);
}
