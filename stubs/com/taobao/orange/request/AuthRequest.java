// Stand-in for the Orange remote-config SDK class AuthRequest.
package com.taobao.orange.request;

public class AuthRequest {
}
