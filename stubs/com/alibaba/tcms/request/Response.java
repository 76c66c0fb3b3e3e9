// Stand-in for the IM SDK class Response (com.alibaba.tcms.request.Response): only the members that the app calls.
package com.alibaba.tcms.request;

public class Response {
}
