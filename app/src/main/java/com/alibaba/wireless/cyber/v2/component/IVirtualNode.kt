package com.alibaba.wireless.cyber.v2.component

/**
 * 虚拟节点
 */
interface IVirtualNode {
}
