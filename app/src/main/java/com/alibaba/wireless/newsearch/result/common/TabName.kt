/*
 * Tab name string constants held in the companion object.
 */
package com.alibaba.wireless.newsearch.result.common

interface TabName {
    companion object{
        const val FIND_FACTORY_TAB = "findFactoryTab"
        const val FIND_MELLEREL_TAB = "findMellerelTab"
    }
}
