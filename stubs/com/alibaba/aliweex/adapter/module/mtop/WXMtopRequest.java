// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.adapter.module.mtop.WXMtopRequest. The engine itself is not here.
package com.alibaba.aliweex.adapter.module.mtop;

public class WXMtopRequest {
}
