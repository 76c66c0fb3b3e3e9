// Stand-in for the UniAPI SDK class com.alibaba.uniapi.ApiResponse. The engine itself is not here.
package com.alibaba.uniapi;

public class ApiResponse {
}
