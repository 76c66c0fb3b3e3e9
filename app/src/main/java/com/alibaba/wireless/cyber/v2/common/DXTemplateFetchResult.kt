/*
 * Carries a fetched template, which may be null, with its lookup state.
 */
package com.alibaba.wireless.cyber.v2.common

import com.taobao.android.dinamicx.template.download.DXTemplateItem

data class DXTemplateFetchResult constructor(var template: DXTemplateItem?, var state:DXTemplateState) {
}
