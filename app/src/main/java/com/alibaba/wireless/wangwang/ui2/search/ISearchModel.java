package com.alibaba.wireless.wangwang.ui2.search;

import com.alibaba.wireless.wangwang.ui2.share.IBaseData;

import java.util.List;

/**
 * Where a search screen takes its items from: all the items of the account to search in, and the
 * items shown before anything is typed.
 */
public interface ISearchModel {

    List<IBaseData> getData(String accountId);

    List<IBaseData> getDefaultData(String accountId);
}
