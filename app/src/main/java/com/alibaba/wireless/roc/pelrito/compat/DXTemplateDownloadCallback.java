/*
 * Callback interface whose single method receives the list of templates that are ready for use.
 */
package com.alibaba.wireless.roc.pelrito.compat;

import java.util.List;

public interface DXTemplateDownloadCallback {
    void onSuccess(List<DinamicTemplateCompat> readyTemplateSet);
}
