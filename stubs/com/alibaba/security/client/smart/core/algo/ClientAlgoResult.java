// Stand-in for the security client SDK (com.alibaba.security) class ClientAlgoResult: one result of an on-device
// algorithm, the algorithm's code and its result text.
package com.alibaba.security.client.smart.core.algo;

public class ClientAlgoResult {

    public String algoCode;
    public String result;

    public static ClientAlgoResult obtain(java.lang.String algoCode, java.lang.String result) {
        ClientAlgoResult algoResult = new ClientAlgoResult();
        algoResult.algoCode = algoCode;
        algoResult.result = result;
        return algoResult;
    }

    @Override
    public String toString() {
        return algoCode + ":" + result;
    }
}
