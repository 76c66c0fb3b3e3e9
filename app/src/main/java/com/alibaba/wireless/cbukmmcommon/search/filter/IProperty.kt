package com.alibaba.wireless.cbukmmcommon.search.filter

/**
 * 排序、快筛、右上角筛选，都变成一个property
 */
interface IProperty {
}
