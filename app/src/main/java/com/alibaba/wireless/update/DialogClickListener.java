package com.alibaba.wireless.update;

import com.alibaba.wireless.update.view.V6DownloadDialog;

/**
 * Listener for clicks on a {@link V6DownloadDialog}.
 *
 */
public interface DialogClickListener {

	/**
	 * On click.
	 *
	 * @param dialog the dialog that was clicked
	 * @param which the clicked button
	 */
	void onClick(V6DownloadDialog dialog, int which);
}
