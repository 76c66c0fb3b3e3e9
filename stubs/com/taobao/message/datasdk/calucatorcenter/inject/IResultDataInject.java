// Stand-in for the message SDK interface com.taobao.message.datasdk.calucatorcenter.inject.IResultDataInject (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.calucatorcenter.inject;

import com.taobao.message.datasdk.facade.model.ResultData;

public interface IResultDataInject<T> {
    ResultData getResultData(T p0);
}
