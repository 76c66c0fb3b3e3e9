// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) interface OnRetryListener: the calls the app makes on it or implements; nothing behind it here.
package com.alibaba.security.biometrics.service.listener;

public interface OnRetryListener {
}
