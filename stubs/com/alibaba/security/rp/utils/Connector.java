// Stand-in for the real-person verification SDK (com.alibaba.security.rp) class Connector: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.rp.utils;

public class Connector {
}
