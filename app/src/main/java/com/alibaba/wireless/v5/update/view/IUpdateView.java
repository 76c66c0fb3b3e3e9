/*
 * Callbacks that update logic calls on a view to show each stage on screen: checking, no update,
 * update found, download progress, download finished and install prompt.
 */
package com.alibaba.wireless.v5.update.view;

import java.io.File;

public interface IUpdateView {
	public void showCheckUpdateDialog();


	/**
	 * 下载完成
	 */
	public void showDownFinishDialog(String downVersionName, File downFile);
	/**
	 * 下载安装
	 */
	public void showInstallDialog(String downVersionName, File downFile);
	/**
	 * 下载中
	 */
	public void showDownPersentDialog(long curSize, long totalSize);
	/**
	 * 没有升级包
	 */
	public void showNoUpdateDialog();

	/**
	 * 检查完成，关闭提示框
	 */
	public void dismissCheckUpdateDialog();
	/**
	 * 显示有更新的提示框
	 */
	public void showHasUpdateDialog();
}
