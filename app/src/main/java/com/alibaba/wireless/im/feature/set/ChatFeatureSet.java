/*
 * Defines a named bundle of chat extensions for a component group. getName reports the set's key,
 * and registerExtensions lists the extension names that belong to it. The listed order is kept,
 * and a repeated name appears only once.
 */
package com.alibaba.wireless.im.feature.set;

import androidx.annotation.NonNull;

import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.ComponentExtensionSet;
import com.taobao.message.uibiz.chat.OldBCAdapterCompatFeautre;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

@ExportExtension
public class ChatFeatureSet extends ComponentExtensionSet<AbsComponentGroup> {
    /**
     * Returned by getName as this set's identifier.
     */
    public static final String NAME = "extension.message.chat.BCSet";
    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
    @Override
    public Set<String> registerExtensions() {
        // The LinkedHashSet keeps the listed order and drops duplicates. The compatibility
        // adapter's name comes from its NAME constant rather than a literal.
        return new LinkedHashSet<>(Arrays.asList(
                "extension.message.chat.quote",
                "extension.message.chat.CommonSet",
                "extension.message.chat.BCExtSet",
                "extension.message.chat.bcEvent",
                "extension.message.chat.DisturbMessageNotice",
                "extension.message.chat.bcReLogin",
                "extension.message.chat.goodsSend",
                "extension.message.chat.securityAction",
                "extension.message.chat.inputStatus",
                "extension.message.chat.msgRead",
                OldBCAdapterCompatFeautre.NAME,
                "extension.message.chat.loginCallback"
        ));
    }

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup component) {
        // Adds nothing beyond the parent's handling of the mounting component.
        super.componentWillMount(component);
    }
}
