/*
 * Builder contract narrowing build to return DXDataParseLogicImpl instances.
 */
package com.alibaba.wireless.cyber.di.logic

abstract class DXDataParseLogicImplBuilder : ILogicBuilder {
    abstract override fun build(data: Any?): DXDataParseLogicImpl
}
