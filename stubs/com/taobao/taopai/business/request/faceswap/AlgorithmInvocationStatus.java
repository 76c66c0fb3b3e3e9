// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.request.faceswap.AlgorithmInvocationStatus:
// the answer to an algorithm status query: its error code and the algorithm's own result (error code, message and
// data, of type T); it keeps what it is given.
package com.taobao.taopai.business.request.faceswap;

public class AlgorithmInvocationStatus<T> {
    public String errCode;
    public Data<T> data;

    public static class Data<T> {
        public String algoErrCode;
        public String algoErrMsg;
        public T algoData;
    }
}
