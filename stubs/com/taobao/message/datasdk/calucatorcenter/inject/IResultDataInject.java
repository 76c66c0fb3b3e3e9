// Stand-in for the message SDK interface com.taobao.message.datasdk.calucatorcenter.inject.IResultDataInject (outside code, not in the tree):
// turns a calculated datum into the result data handed out.
package com.taobao.message.datasdk.calucatorcenter.inject;

import com.taobao.message.datasdk.facade.model.ResultData;

public interface IResultDataInject<T> {
    ResultData<T> getResultData(T data);
}
