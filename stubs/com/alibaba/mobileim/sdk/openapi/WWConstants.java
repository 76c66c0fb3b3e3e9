// Stand-in for the IM SDK interface WWConstants (com.alibaba.mobileim.sdk.openapi.WWConstants): the constants interface of the open API's requests and answers; BaseReq and BaseResp keep their bundle keys themselves, and nothing of it is named by the app.
package com.alibaba.mobileim.sdk.openapi;

public interface WWConstants {
}
