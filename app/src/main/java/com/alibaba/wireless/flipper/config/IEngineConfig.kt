/*
 * Gives each engine config a name; the configs here return their class name.
 */
package com.alibaba.wireless.flipper.config

interface IEngineConfig {
    fun getName(): String
}
