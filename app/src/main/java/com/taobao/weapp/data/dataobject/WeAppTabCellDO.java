/*
 * Holds display data for one tab cell: background images, icon, title, new message count and red
 * dot flag.
 */
package com.taobao.weapp.data.dataobject;

import java.io.Serializable;

public class WeAppTabCellDO implements Serializable {
	private static final long serialVersionUID = 318484566678936598L;
	
	public String mBackgroundImage;
    public String mIconUrl;
    public String mSelectedBackgroundImage;
    public String mTitle;
    public long mNewMsgNum;
    public boolean mIsShowRedDot = false;
}
