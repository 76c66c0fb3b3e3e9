/*
 * Builder contract narrowing build to return DXHandlerLogicImpl instances.
 */
package com.alibaba.wireless.cyber.di.logic

abstract class DXHandlerLogicImplBuilder : ILogicBuilder {
    abstract override fun build(data: Any?): DXHandlerLogicImpl
}
