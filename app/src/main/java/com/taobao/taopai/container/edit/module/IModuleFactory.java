package com.taobao.taopai.container.edit.module;

import com.taobao.taopai.container.module.CustomModuleGroup;

import java.util.Set;

import org.json.JSONObject;

/**
 * module 内容工厂接口，用于限定具体的实现
 */
public interface IModuleFactory {
    /**
     * 返回支持的具体module项（抽象，如 filter。 在创建实例化的时候，决定具体的实例）
     *
     * @return
     */
    Set<String> getSupportedModuleGroupNames();

    /**
     * 创建支持的module group项
     *
     * @param groupType
     * @param descriptors
     * @return
     */
    default EditorModuleGroup createModuleGroup(String groupType, JSONObject descriptors) {
        // The factories make CustomModuleGroups (below); none makes a group of this older kind.
        return null;
    }

    /**
     * 创建支持的module group项
     *
     * @param moduleGroupName
     * @return the group, or null when the name is not supported
     */
    CustomModuleGroup createModuleGroup(String moduleGroupName);
}
