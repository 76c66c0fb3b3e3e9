/*
 * Marker base for rows in the favorites list; the type field holds one of the constants below and
 * tells the list which kind of row it is.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.data;

import com.alibaba.wireless.model.ICell;

/**
 * 数据类
 *
 */

public class FavBaseItem implements ICell {

    public static final int NORMAL = 0;
    public static final int CLEAR = 1;  // type： 清除功能按钮
    public static final int RECOMMEND = 2;  //推荐 type：推荐宝贝等数据
    public static final int GAP = 3;    //占位 type：全屏占位
    public static final int SHOP = 4;

    /**
     * Defaults to NORMAL (0); subclasses overwrite it in instance initializers, so the value is
     * fixed before any constructor body runs.
     */
    public int type = 0;
}
