/*
 * Exports a component extension set named NAME whose member names are supplied by
 * GlobalCustomFacade's chat extensions each time registerExtensions is called.
 */
package com.taobao.message.chat.facade;

import androidx.annotation.NonNull;

import com.taobao.message.chat.compat.GlobalCustomFacade;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.ComponentExtensionSet;

import java.util.Set;

@ExportExtension
public class CommonExtraFeatureSet extends ComponentExtensionSet<AbsComponentGroup> {
    /**
     * IMFeatureSet lists this same name among its own extensions, which nests this set inside it.
     */
    public static final String NAME = "extension.message.chat.CommonExtSet";

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public Set<String> registerExtensions() {
        return GlobalCustomFacade.getInstance().getChatExtensions();
    }
}
