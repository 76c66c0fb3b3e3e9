/*
 * Shared cloud-render constants: the success response code, connection and limit error codes, the
 * service name also sent by CloudRenderStat, a token string, and three URL-response status
 * strings.
 */
package com.taobao.taopai.business.cloudrender;

public interface ICloudRenderConst {
    int RESPONSE_SUCCESS = 0;
    int CLOUD_ERROR_DATA_CONNECT_ERROR = 1;
    int CLOUD_ERROR_STEAM_CONNECT_TIMEOUT = 2004;// 连接超时
    int CLOUD_ERROR_STEAM_LIMITED = 5000;
    String SERVER_NAME = "guang_cloud_render";
    String TOKEN = "rsai_guang_cloud_render";
    String URL_RESPONSE_CODE_SUCCESS = "done";
    String URL_RESPONSE_CODE_DOING = "doing";
    String URL_RESPONSE_CODE_NO_DATA = "no_data";

}
