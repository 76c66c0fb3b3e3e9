/*
 * Holds compile-time string constants; BoBoMonitor passes MODULE_NAME as the module tag on each of
 * its tracking calls.
 */
package com.alibaba.wireless.bobo.config

class Config {
    companion object {
        const val PROJECT_NAME = "智能播播系统"
        const val MODULE_NAME = "BOBO"
        const val PACKAGE_NAME = "com.alibaba.wireless.bobo.runtime."
        const val CLASS_PREFIX_NAME = "BoBo"
    }
}
