// Stand-in for the AliWeex adapter SDK class com.alibaba.aliweex.AliWXSDKInstance. The engine itself is not here.
package com.alibaba.aliweex;

public class AliWXSDKInstance {
}
