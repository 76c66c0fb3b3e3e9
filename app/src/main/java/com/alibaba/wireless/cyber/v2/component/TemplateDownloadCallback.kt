/*
 * Callback for a template download, which receives the same Template on success or on failure.
 */
package com.alibaba.wireless.cyber.v2.component

import com.alibaba.wireless.cyber.v2.model.Template

interface TemplateDownloadCallback {
    fun onDownloadSucceed(template: Template)

    fun onDownloadFailed(template: Template)
}
