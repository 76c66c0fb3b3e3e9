/*
 * Exports the main chat extension set: a fixed, ordered list of eight extension names. One of
 * these names is CommonExtraFeatureSet's NAME, so the globally customised set is pulled in as
 * well.
 */
package com.taobao.message.chat.facade;

import androidx.annotation.NonNull;

import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.ComponentExtensionSet;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

@ExportExtension
public class IMFeatureSet extends ComponentExtensionSet<AbsComponentGroup> {
    public static final String NAME = "extension.message.chat.CommonSet";

    /**
     * Adds nothing to the parent's mount behaviour.
     */
    @Override
    public void componentWillMount(@NonNull AbsComponentGroup component) {
        super.componentWillMount(component);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public Set<String> registerExtensions() {
        // A LinkedHashSet keeps the listed order and drops duplicates; a new set is built on every
        // call.
        return new LinkedHashSet<String> (Arrays.asList("extension.message.chat.ut",
            "extension.message.chat.CommonExtSet",
                "extension.message.chat.titleEventHandler",
                "extension.message.chat.ChatSpanClickFeature",
                "extension.message.chat.newMsgNotify",
                "extension.message.chat.printEvents",
                "extension.message.chat.MediaClickFeature",

                "extension.message.chat.dynamicInput"));
    }

}
