/*
 * Builds the pages behind top-bar tabs by choosing a page type from each tab's key, then setting
 * the tab's name as the page title. createPager is the entry point. All members live in the
 * companion, so the singleton returned by get holds no state of its own.
 */
package com.alibaba.wireless.detail_nested.page

import android.content.Context
import com.alibaba.wireless.detail_dx.model.DXTopBarModel

class PageFactory private constructor() {

    companion object {
        const val PAGE_KEY_PRODUCT = "product"
        const val PAGE_KEY_DETAIL = "detail"
        const val PAGE_KEY_RECOMMENDED = "recommended"

        /**
         * Created on the first getInstance call and kept from then on.
         */
        private var instance: PageFactory? = null

        private fun getInstance(): PageFactory?{
            if (instance == null) {
                instance = PageFactory()
            }
            return instance
        }

        fun get(): PageFactory {
            return getInstance()!!
        }

        fun createPager(context: Context?, topNavItem: DXTopBarModel.TopNavItem): BasePage {
            val tabKey = topNavItem.tabKey
            val tabUrl = topNavItem.tabUrl
            // Example: key "product" gives MainPage and "detail" gives DetailPage. "recommended"
            // with url "u" falls to else and gives FeedListPage(context, "recommended", "u"), as
            // does a null key.
            val pager: BasePage = when(tabKey) {
                PAGE_KEY_PRODUCT -> {
                    createMainPager(context)
                }
                PAGE_KEY_DETAIL -> {
                    createDetailPager(context)
                }
                else -> {
                    createCommonPager(context, tabKey, tabUrl)
                }
            }

            pager.setTitle(topNavItem.tabName)

            return pager
        }

        private fun createMainPager(context:Context?): BasePage{
            return MainPage(context)
        }

        private fun createDetailPager(context: Context?): BasePage {
            return DetailPage(context)
        }

        fun createCommonPager(context:Context?): BasePage {
            return createCommonPager(context, null, null)
        }

        /**
         * 有 url 时按 key 和 url 创建 FeedListPage，否则创建默认的 FeedListPage
         */
        private fun createCommonPager(context: Context?, key: String?, url: String?): BasePage {
            // Without a url the key is dropped and the default FeedListPage is built. The context
            // must be non-null here, because !! throws NullPointerException, while MainPage and
            // DetailPage accept null.
            return if (url != null) {
                FeedListPage(context!!, key, url)
            } else {
                FeedListPage(context!!)
            }
        }
    }
}
