/*
 * Chat window config whose only flag, enableCategory, defaults to true and can be changed only
 * through Builder, since the constructor is private.
 */
package com.taobao.message.chat.facade;

/**
 * 对话窗口，初始化配置信息.
 **/
public final class ChatInitConfigInfo {

    /**
     * 允许分类面板
     */
    private boolean enableCategory = true;

    /**
     * 构造方法.
     */
    private ChatInitConfigInfo(){
    }

    /**
     * 获取允许分类面板
     * @return 允许分类面板
     */
    public boolean isEnableCategory(){
        return this.enableCategory;
    }

    /**
     * 构造器.
     */
    public static class Builder{

        /**
         * default
         */
        private ChatInitConfigInfo initConfigInfo = new ChatInitConfigInfo();

        /**
         * 构建配置信息
         * @return 对象
         */
        public ChatInitConfigInfo build(){
            // Returns the builder's own instance, so enableCategory calls made after build still
            // change the object already returned.
            return this.initConfigInfo;
        }

        /**
         * 允许分类面板
         * @param enableCategory 允许面板
         * @return 构造器
         */
        public Builder enableCategory(boolean enableCategory){
            this.initConfigInfo.enableCategory = enableCategory;
            return this;
        }
    }
}
