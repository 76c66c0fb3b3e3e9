/*
 * Contract for setting a page title, and an icon given by an image URL.
 */
package com.alibaba.aliweex.adapter;

import android.content.Context;

public interface IPageInfoModuleAdapter {
	public void setTitle(Context context, String title);
	public void setIcon(Context context, String imgUrl);

}
