/*
 * Declares an exported extension set named by NAME. Its member extension names are not fixed here
 * but taken from GlobalCustomFacade's BC chat extension list at registration. BCFeatureSet pulls
 * it in by listing the same name string.
 */
package com.taobao.message.uibiz.chat;

import androidx.annotation.NonNull;

import com.taobao.message.chat.compat.GlobalCustomFacade;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.ComponentExtensionSet;

import java.util.Set;

@ExportExtension
public class BCExtraFeatureSet extends ComponentExtensionSet<AbsComponentGroup> {
    public static final String NAME = "extension.message.chat.BCExtSet";

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public Set<String> registerExtensions() {
        // Returns whatever set the facade holds, so the contents of this set are changed through
        // GlobalCustomFacade, not in this class.
        return GlobalCustomFacade.getInstance().getBCChatExtensions();
    }
}
