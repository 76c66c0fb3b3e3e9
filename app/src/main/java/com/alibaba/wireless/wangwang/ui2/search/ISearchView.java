/*
 * Lets a search screen expose its Android context and receive result items together with the
 * searched keyword.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.content.Context;

import com.alibaba.wireless.wangwang.ui2.share.IBaseData;

import java.util.List;

public interface ISearchView {
    Context getContext();

    void setData(List<IBaseData> dataList, String keyWord);
}
