/*
 * Callback for clicks on a V6DownloadDialog, given the dialog and a which value.
 */
package com.alibaba.wireless.v5.update;

import com.alibaba.wireless.v5.update.view.V6DownloadDialog;

public interface DialogClickListener {
    void onClick(V6DownloadDialog dialog, int which);
}
