// Stand-in for the wswitch config-center SDK class ConfigCache.
package com.taobao.wswitch.util;

public class ConfigCache {
}
