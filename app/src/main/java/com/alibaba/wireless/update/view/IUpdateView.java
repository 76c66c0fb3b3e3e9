/*
 * Declares the screens an update flow can show: the check in progress, update available or not,
 * download progress, download finished and install.
 */
package com.alibaba.wireless.update.view;

import java.io.File;

/**
 * 更新流程的界面显示接口，将更新功能与界面显示分离
 */
public interface  IUpdateView {

	void showHasUpdateDialog();

	void showNoUpdateDialog();

	void showDownPersentDialog(long max, long progress);

	void showDownFinishDialog(String path, File file);

	void showInstallDialog(String path, File file);

	void showCheckUpdateDialog();

	void dismissCheckUpdateDialog();

}
