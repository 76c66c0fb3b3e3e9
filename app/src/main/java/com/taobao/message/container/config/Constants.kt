/*
 * Holds one shared string constant for the config package.
 */
package com.taobao.message.container.config

object Constants {
    const val SWITCH = "asd"
}
