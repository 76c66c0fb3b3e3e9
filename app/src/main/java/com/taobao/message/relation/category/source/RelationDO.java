/*
 * Holds one contact entry as passed between sources and the component: target, business type,
 * group, names, pinyin spellings, avatar and extras. Two entries count as the same contact when
 * both target and bizType match.
 */
package com.taobao.message.relation.category.source;

import com.taobao.messagesdkwrapper.internal.tool.TextUtils;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.io.Serializable;
import java.util.Map;

public class RelationDO  implements Serializable {
    public Target target;
    public String bizType;
    /**
     * 分组ID
     */
    public String groupId;
    private String id;
    public String nick;
    public String targetRemarkName;
    public String fullSpell;
    public String simpleSpell;
    public String avatarUrl;
    public Map<String,Object> ext;

    /**
     * 来源类型
     */
    public String originType;

    public RelationDO(){

    }

    public String getId() {
        // Recomputed and stored on every call as target's string form followed by bizType; a null
        // part appears as "null".
        id = target +""+ bizType;
        return id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RelationDO that = (RelationDO) o;

        // An entry with a null target is equal only to itself, through the identity check above,
        // even if the other entry also has a null target.
        if (target == null) {
            return false;
        }
        if (target.equals(that.target)) {
            return TextUtils.equals(bizType, that.bizType);
        }
        return false;
    }
}
