package com.alibaba.wireless.valrilor.parser;

import android.net.Uri;

import com.alibaba.wireless.valrilor.FlowContext;

import app.telmelin.NavRequest;

/**
 * Strategy used to turn an intercepted navigation URI into the URL to open.
 */
public interface IFlowUrlParser {
    /**
     * 将原始URL解析为实际跳转URL
     * @param originUri 原始URl
     * @return  解析后的实际跳转URL
     */
    String parseLinkUrl(Uri originUri, NavRequest navRequest);

    /**
     * The same parse for the flow router, which keeps its state in a FlowContext; a parser that
     * records nothing in the context parses as for a navigation request.
     */
    default String parseLinkUrl(Uri originUri, FlowContext flowContext) {
        return parseLinkUrl(originUri, new NavRequest());
    }
}
