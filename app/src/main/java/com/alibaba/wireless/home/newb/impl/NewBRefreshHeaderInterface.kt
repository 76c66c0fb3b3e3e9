/*
 * Lets an implementer expose its optional V10RefreshView2BV2 refresh header.
 */
package com.alibaba.wireless.home.newb.impl

import com.alibaba.wireless.home.v10.header.V10RefreshView2BV2

interface NewBRefreshHeaderInterface {
    fun getNewBRefreshHeader(): V10RefreshView2BV2?
}
