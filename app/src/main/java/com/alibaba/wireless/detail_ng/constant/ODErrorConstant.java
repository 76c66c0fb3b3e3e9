/*
 * Fixed string codes for failure categories: stream and request errors, template download and DX
 * render failures, a missing title, and bottom bar, banner or module errors. It also covers
 * filtered offers and three order errors for white screen, JS and resource failures.
 */
package com.alibaba.wireless.detail_ng.constant;

public class ODErrorConstant {
    public static final String STREAM_REQUEST_ERROR = "stream_request_error";
    /**
     * The name says null, but the code string it carries is "request_data_empty"; callers receive
     * that string value.
     */
    public static final String REQUEST_DATA_NULL = "request_data_empty";
    public static final String TEMPLATE_DOWNLOAD_FAIL = "template_download_fail";
    public static final String TITLE_EMPTY = "title_empty";
    public static final String DX_RENDER_FAIL = "dx_render_fail";
    public static final String REQUEST_INVALID = "request_invalid";
    public static final String REQUEST_INCOMPLETE = "request_incomplete";
    public static final String BOTTOM_BAR_ERROR = "bottom_bar_error";
    public static final String DETAIL_CONTEXT_NULL = "detailContextNull";
    public static final String BANNER_ERROR="banner_error";
    public static final String WT_MODULE_ERROR = "WTODModuleError";
    public static final String OFFER_FILTERED = "offer_filtered";

    public static final String ORDER_ERROR_WHITE_SCREEN = "order_error_white_screen";
    public static final String ORDER_ERROR_JS_ERROR = "order_error_js_error";
    public static final String ORDER_ERROR_RESOURCE_ERROR = "order_error_resource_error";

}
