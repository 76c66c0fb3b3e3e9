// Stand-in for the real-identity verification SDK (com.alibaba.security.realidentity) interface RPEventListener: the calls the app makes on it or implements; nothing behind it here.
package com.alibaba.security.realidentity;

public interface RPEventListener {
}
