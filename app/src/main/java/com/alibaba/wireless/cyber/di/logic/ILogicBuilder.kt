/*
 * Builds a logic unit for a possibly null container, identified by a numeric hash id.
 */
package com.alibaba.wireless.cyber.di.logic

interface ILogicBuilder {
    fun build(cyberContainer: Any?): ILogic<*,*,*,*>

    fun logicHashId(): Long
}
