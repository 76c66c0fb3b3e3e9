/*
 * Declares a single-chat extension set that reports a fixed name and lists the extension names it
 * bundles, two of them taken from other feature classes; mounting adds nothing beyond the base
 * class.
 */
package com.taobao.message.feature.cc;

import androidx.annotation.NonNull;

import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.ComponentExtensionSet;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

@ExportExtension
public class CCSingleChatFeatureSet extends ComponentExtensionSet<AbsComponentGroup> {

    /**
     * Returned by getName, so changing this string changes the identity this set reports.
     */
    public static final String NAME = "extension.message.chat.CCSet";

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public Set<String> registerExtensions() {
        // LinkedHashSet keeps the listed order and silently drops any repeated name; each call
        // builds a new set.
        return new LinkedHashSet<>(
                Arrays.asList("extension.message.chat.CommonSet",
                        CCSingleChatExtraFeatureSet.NAME,
                        "extension.message.chat.syncDowngradeRecoveryFeature",
                        "extension.message.chat.inputStatus",
                        "extension.message.chat.relationTitle", "extension.message.chat.cardLike",
                        MsgCompatWeexFeature.NAME, "extension.message.chat.onGoodsResult","extension.message.chat.onShopResult",
                        "extension.message.chat.showGoodsMsg", "extension.message.chat.readunread","extension.message.chat.quote"));
    }

    @Override
    public void componentWillMount(@NonNull final AbsComponentGroup absComponentGroup) {
        // Only delegates to the base class.
        super.componentWillMount(absComponentGroup);

    }
}
