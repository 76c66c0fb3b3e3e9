// Stand-in for the config-center SDK model XcmdGroupEntity (com.taobao.wswitch.model, not in the tree): one config group in a pushed command: g group name, v version, r content address, s status flags, i group id, oi the ids it is meant for.
package com.taobao.wswitch.model;

import java.util.List;

public class XcmdGroupEntity {

    public String g;

    public String v;

    public String r;

    public int s;

    public long i;

    public List<Long> oi;

    /**
     * Whether the command is meant for the config of this id; a command naming no ids is meant
     * for every one.
     */
    public boolean isOiContainsId(Long id) {
        if (oi == null || oi.isEmpty()) {
            return true;
        }
        return oi.contains(id);
    }

    @Override
    public String toString() {
        return "XcmdGroupEntity{g=" + g + ", v=" + v + ", r=" + r + ", s=" + s + ", i=" + i + ", oi=" + oi + "}";
    }
}
