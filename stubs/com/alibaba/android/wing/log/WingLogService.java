// Stand-in for the outside interface WingLogService (com.alibaba.android.wing.log, not served): the Wing hybrid container SDK: the members that the app calls, with plain default answers.
package com.alibaba.android.wing.log;

public interface WingLogService {

}
