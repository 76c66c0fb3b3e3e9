// Stand-in for the outside interface IMtopStreamListener (com.taobao.tao.stream, not served): the listener of a streamed mtop
// request, told of each data chunk, of the end of the stream and of an error (the event types as the app's code names them).
package com.taobao.tao.stream;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.BaseOutDo;

import netdata.RequestGet;
import netdata.RequestPost;
import netdata.ResponseData;

public interface IMtopStreamListener extends MtopListener {

    void onReceiveData(ResponseData data, BaseOutDo outDo, int type, Object context);

    void onFinish(RequestPost event, int type, Object context);

    void onError(RequestGet event, int type, Object context);
}
