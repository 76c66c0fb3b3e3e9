// Stand-in for the Orange remote-config SDK class BaseRequest.
package com.taobao.orange.request;

public class BaseRequest {
}
