// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) interface WidgetListener: the calls the app makes on it or implements; nothing behind it here.
package com.alibaba.security.biometrics.build;

public interface WidgetListener {
}
