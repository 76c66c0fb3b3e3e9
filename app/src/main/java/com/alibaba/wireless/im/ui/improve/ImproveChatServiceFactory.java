/*
 * Picks a check service by type. Each call rereads the "isOpenCheckImage" config flag, defaulting
 * to false. For "img" it returns the model-based image service when the flag is on and the no-op
 * image service otherwise. Every other type gets the model-based text service. The instances are
 * shared statics, so init runs again on the same object at each call that returns a model-based
 * service.
 */
package com.alibaba.wireless.im.ui.improve;

import com.alibaba.wireless.im.init.WWConfigCenter;
import com.alibaba.wireless.im.ui.improve.img.CheckImageServiceByMNN;
import com.alibaba.wireless.im.ui.improve.img.CheckImageServiceEmpty;
import com.alibaba.wireless.im.ui.improve.text.CheckTextServiceByMNN;
import com.alibaba.wireless.im.ui.improve.text.CheckTextServiceEmpty;

public class ImproveChatServiceFactory {

    public @interface Type {
    }

    public final static String IMG = "img";
    public final static String TEXT = "text";
    /**
     * Overwritten by every getService call with the current config value.
     */
    public static boolean isOpenCheckImage = false;

    // 默认实现类
    private static final ImproveChatService defaultCheckImageService = new CheckImageServiceByMNN();
    private static final ImproveChatService emptyCheckImageService = new CheckImageServiceEmpty();
    private static final ImproveChatService defaultCheckTextService = new CheckTextServiceByMNN();
    private static final ImproveChatService emptyCheckTextService = new CheckTextServiceEmpty();

    public static ImproveChatService getService(@Type String type) {
        isOpenCheckImage = (Boolean) WWConfigCenter.getInstance().getConfig("isOpenCheckImage", false);
        if (ImproveChatServiceFactory.IMG.equals(type)) {
            if (isOpenCheckImage) {
                defaultCheckImageService.init();
                return defaultCheckImageService;
            } else {
                return emptyCheckImageService;
            }
        } else {
            defaultCheckTextService.init();
            return defaultCheckTextService;
        }
    }

}
