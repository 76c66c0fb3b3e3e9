/*
 * A process-wide BaseContainer whose init block calls getLazy on first access.
 */
package com.taobao.message.container.config.base

object ModuleManager : BaseContainer() {

    init {
        this.getLazy()
    }
}
