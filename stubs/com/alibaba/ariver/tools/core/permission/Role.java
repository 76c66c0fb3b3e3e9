// Stand-in for the mini-app container SDK (ariver/triver) enum com.alibaba.ariver.tools.core.permission.Role: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.tools.core.permission;

public enum Role {
    INNER_USER, THIRD_PART_USER, THIRD_PART_KEY_USER;
}
