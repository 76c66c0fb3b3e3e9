// Stand-in for the security client SDK (com.alibaba.security) class CommonNativeInitModel: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.client.smart.core.model;

public class CommonNativeInitModel {

    public java.lang.String modelPath;
}
