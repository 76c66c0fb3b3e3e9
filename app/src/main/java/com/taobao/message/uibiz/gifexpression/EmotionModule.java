/*
 * Wires the emotion module into the chat container: it registers the generated emotion exports,
 * then adds an MPEmotionSayHiFeature as a single-chat extension on the global facade.
 */
package com.taobao.message.uibiz.gifexpression;

import com.taobao.message.chat.compat.GlobalCustomFacade;
import com.taobao.message.container.annotation.annotaion.ModuleTag;
import com.taobao.message.x.precompile.EmotionExportCRegister;

@ModuleTag(name = "com.taobao.message.x.precompile.Emotion")
public class EmotionModule {

    public static void injectDependencies() {
        EmotionExportCRegister.register();
        GlobalCustomFacade.getInstance().addCCSingleChatExtension(new MPEmotionSayHiFeature());
    }
}
