// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.WXError. The engine itself is not here.
package com.alibaba.aliweex;

public class WXError {
    public Object message;
    public Object result;
}
