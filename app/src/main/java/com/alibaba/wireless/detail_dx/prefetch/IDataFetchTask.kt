/*
 * Declares the identity that ODDataPreFetcher uses to key a fetch's state.
 */
package com.alibaba.wireless.detail_dx.prefetch

interface IDataFetchTask {

    fun getFetchTaskId(): Int
}
