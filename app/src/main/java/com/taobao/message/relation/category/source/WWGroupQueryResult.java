/*
 * Result of a group query: a display name and RelationGroupDO entries.
 */
package com.taobao.message.relation.category.source;

import java.util.ArrayList;
import java.util.List;

public class WWGroupQueryResult {

    public String showName;//通讯录tgc昵称

    public List<RelationGroupDO> list = new ArrayList<>();//分组列表
}
