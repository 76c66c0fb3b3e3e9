/*
 * Holds a single shared data-source string constant for the message module.
 */
package com.alibaba.wireless.cbumessage.bean

object Constants {

    const val DATA_SOURCE = "im_bc"
}
