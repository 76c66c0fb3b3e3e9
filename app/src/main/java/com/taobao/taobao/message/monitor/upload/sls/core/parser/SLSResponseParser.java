/*
 * Builds a PostLogResult from a network Response by copying the request id header and the status
 * code, attaching a header map, then passing the result to parseData. Any exception along the way
 * is printed, logged locally through SLSLog and rethrown wrapped in an IOException that keeps its
 * message and cause.
 */
package com.taobao.taobao.message.monitor.upload.sls.core.parser;

import anetwork.channel.Response;

import com.taobao.taobao.message.monitor.upload.sls.SLSLog;
import com.taobao.taobao.message.monitor.upload.sls.core.RequestTask;
import com.taobao.taobao.message.monitor.upload.sls.result.PostLogResult;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SLSResponseParser {

    public PostLogResult parse(Response response) throws IOException {
        try {

            PostLogResult result = new PostLogResult();
            result.setRequestId(RequestTask.getHeader(response, SLSResponseParser.SLS_REQUEST_ID));
            result.setStatusCode(response.getStatusCode());
            result.setResponseHeader(parseResponseHeader(response));
            return parseData(response, result);

        } catch (Exception e) {
            IOException ioe = new IOException(e.getMessage(), e);
            e.printStackTrace();
            SLSLog.logThrowable2Local(e);
            throw ioe;
        }
    }

    /**
     * Returns a new empty map, so no response headers are copied into the result.
     */
    private Map<String, String> parseResponseHeader(Response response) {

        return new HashMap<String, String>();
    }

    /**
     * Returns the given result unchanged, without reading the response body.
     */
    public PostLogResult parseData(Response response, PostLogResult result) throws Exception {

        return result;

    }

    private static final String SLS_REQUEST_ID = "x-log-requestid";
}
