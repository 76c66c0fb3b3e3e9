package com.alibaba.wireless.melvitro.data

/**
 * 页面DataSource
 */
class PageDataSource {
}
