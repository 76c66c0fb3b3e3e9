package com.alibaba.wireless.search.refactor.filter

/**
 * 属性接口
 */
interface IProperty
