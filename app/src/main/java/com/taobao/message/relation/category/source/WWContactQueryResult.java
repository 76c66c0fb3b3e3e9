/*
 * Result of a contact query: a display name and RelationDO entries.
 */
package com.taobao.message.relation.category.source;

import java.util.ArrayList;
import java.util.List;

public class WWContactQueryResult {

    public String showName;//通讯录tgc昵称

    public List<RelationDO> list = new ArrayList<>();

}
