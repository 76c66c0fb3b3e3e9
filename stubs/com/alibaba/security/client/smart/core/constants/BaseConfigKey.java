// Stand-in for the security client SDK (com.alibaba.security) interface BaseConfigKey: the calls the app makes on it or implements; nothing behind it here.
package com.alibaba.security.client.smart.core.constants;

public interface BaseConfigKey {
}
