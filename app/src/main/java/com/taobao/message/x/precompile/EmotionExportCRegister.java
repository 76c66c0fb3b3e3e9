/*
 * Registers two emotion feature extensions with the shared ComponentExtensionManager when
 * register() is called; preload() does nothing.
 */
package com.taobao.message.x.precompile;

import com.taobao.message.container.common.component.support.ComponentExtensionManager;
import com.taobao.message.uibiz.gifexpression.MPEmotionSayHiFeature;
import com.taobao.message.uibiz.gifexpression.MPEmotionSearchFeature;

public class EmotionExportCRegister {
    /**
     * Each call creates new feature instances before adding them.
     */
    public static void register() {
        ComponentExtensionManager.instance().addExtension(new MPEmotionSearchFeature());
        ComponentExtensionManager.instance().addExtension(new MPEmotionSayHiFeature());
     }

    public static void preload() {
    }
}
