/*
 * Exports the component extension set named "extension.message.chat.CCExtSet", whose members are
 * the extension names supplied by GlobalCustomFacade for single chat.
 */
package com.taobao.message.feature.cc;

import androidx.annotation.NonNull;

import com.taobao.message.chat.compat.GlobalCustomFacade;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.ComponentExtensionSet;

import java.util.Set;

@ExportExtension
public class CCSingleChatExtraFeatureSet extends ComponentExtensionSet<AbsComponentGroup> {

    public static final String NAME = "extension.message.chat.CCExtSet";

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public Set<String> registerExtensions() {
        // The set is fetched from the global facade on each call rather than held here.
        return GlobalCustomFacade.getInstance().getCCSingleChatExtensions();
    }
}
