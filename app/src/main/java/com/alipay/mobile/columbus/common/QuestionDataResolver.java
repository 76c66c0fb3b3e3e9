package com.alipay.mobile.columbus.common;

/**
 * <p> CDN问卷数据相关桥接类
 */
public class QuestionDataResolver {

    public interface QuestionDataResolverListener {

        /**
         * <p> 数据回调处理
         *
         * @param content 问卷数据
         */
        void onDataBack(String content);
    }

    /**
     * <p> 获取CDN问卷数据，当前实现回调null
     *
     * @param listener 回调处理
     */
    public static void getDataFromLocalFile(QuestionDataResolverListener listener) {
        // The listener is called at once on the calling thread with null, so callers must treat
        // null content as no CDN data.
        if (listener != null) {
            listener.onDataBack(null);
        }
    }

    /**
     * <p> 获取小程序CDN问卷数据，当前实现回调null
     *
     * @param appId    获取这个appId下的数据
     * @param listener 回调处理
     */
    public static void getSubDataFromLocalFile(String appId, QuestionDataResolverListener listener) {
        if (listener != null) {
            listener.onDataBack(null);
        }
    }

    /**
     * <p> 是否加载CDN过滤数据的开关。
     * <p> 默认值为false。
     *
     * @return true：开启 false：关闭
     */
    public static boolean enableCDNQuestionData() {
        // Always false, so CDN filter data is never loaded through this class.
        return false;
    }
}
