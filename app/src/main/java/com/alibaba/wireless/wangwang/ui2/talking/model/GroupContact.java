package com.alibaba.wireless.wangwang.ui2.talking.model;

import java.util.List;

/**
 * The dispatch groups of the logged-in account, parsed from the JSON string that the dispatch
 * group list request returns as its result: one entry per group under "module".
 */
public class GroupContact {
    public List<TransferGroupModel> module;
}
