/*
 * Declares the exported extension set for BC chat by naming its member extensions as strings. The
 * members include the nested BCExtraFeatureSet under "extension.message.chat.BCExtSet" and
 * OldBCAdapterCompatFeautre.NAME.
 */
package com.taobao.message.uibiz.chat;

import androidx.annotation.NonNull;

import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.ComponentExtensionSet;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

@ExportExtension
public class BCFeatureSet extends ComponentExtensionSet<AbsComponentGroup> {
    public static final String NAME = "extension.message.chat.BCSet";


    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public Set<String> registerExtensions() {
        // A new LinkedHashSet is built on each call; it keeps the names in the order written and
        // drops any repeat. Each entry refers to an extension by its name string, e.g. the second
        // entry equals BCExtraFeatureSet.NAME.
        return new LinkedHashSet<>(Arrays.asList(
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
            "extension.message.chat.loginCallback",
            "extension.message.chat.resource.goodsfeature",
            "extension.message.chat.commandBottom",
            "extension.message.chat.quote"));
    }

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup request) {
        // Only delegates to the parent class; no BC-specific work happens when the group mounts.
        super.componentWillMount(request);
    }
}
