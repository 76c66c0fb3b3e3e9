package com.taobao.message.container.ui.component.weex;

import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.weex.WXSDKInstance;

public class WeexContract {

    public static class Event {

        /**
         * bubble
         */
        public static final String EVENT_WEEX_RENDER_SUCCESS = "event.base.weex.renderSuccess";

        /**
         * bubble
         */
        public static final String EVENT_WEEX_RENDER_FAIL = "event.base.weex.renderFail";

        /**
         * bubble
         */
        public static final String EVENT_WEEX_VIEW_CREATED = "event.base.weex.viewCreated";

        /**
         * receive
         */
        public static final String EVENT_WEEX_RENDER = "event.weex.render";

        /**
         * receive
         */
        public static final String SET_RENDER_INFO = "event.weex.renderInfo.set";

        /**
         * receive
         */
        public static final String SET_FIRE_EVENT = "event.weex.fireEvent.set";

        /**
         * receive
         */
        public static final String SET_RESIZE = "event.weex.resize.set";

    }

    /**
     * Inputs for WeexComponent. Every field is optional, and unset or zero values leave the
     * matching WeexVO field untouched.
     */
    public static class WeexProps {

        private String weexUrl;
        private String weexData;
        private String pageName;
        private WeexVO weexVO;
        private int width = 0;
        private int height = 0;
        private int cacheTime;
        /**
         * When true, the instance renders into a transparent OreoWXRenderContainer.
         */
        private boolean sizeable;


        /**
         * Return the set weexUrl
         */
        public String getWeexUrl() {
            return weexUrl;
        }

        /**
         * Set weex url, this will be record as wxUrl in {@link WeexVO}
         */
        public void setWeexUrl(String weexUrl) {
            this.weexUrl = weexUrl;
        }

        /**
         * Return weex data
         */
        public String getWeexData() {
            return weexData;
        }

        /**
         * This data will be used as data in {@link WeexVO}
         */
        public void setWeexData(String weexData) {
            this.weexData = weexData;
        }

        /**
         * Return the page name of render this component
         */
        public String getPageName() {
            return pageName;
        }

        /**
         * The page name of weex render
         */
        public void setPageName(String pageName) {
            this.pageName = pageName;
        }

        /**
         * Return {@link WeexVO} set for this properties
         */
        public WeexVO getWeexVO() {
            return weexVO;
        }

        /**
         * Set the configuration of this component
         * If not set, one is created; weexUrl, weexData, pageName, width and height override its fields when set.
         */
        public void setWeexVO(WeexVO weexVO) {
            this.weexVO = weexVO;
        }

        /**
         * Return the width of weexVO {@link WeexVO}
         * How to use this please see setter {@link #setWidth(int)}
         */
        public int getWidth() {
            return width;
        }

        /**
         * A non-zero value overrides the width of the {@link WeexVO}
         */
        public void setWidth(int width) {
            this.width = width;
        }

        /**
         * Return the height of weexVO {@link WeexVO}
         * How to use this please see setter {@link #setHeight(int)}
         */
        public int getHeight() {
            return height;
        }

        /**
         * A non-zero value overrides the height of the {@link WeexVO}
         */
        public void setHeight(int height) {
            this.height = height;
        }

        /**
         * Return the cache time
         */
        public int getCacheTime() {
            return cacheTime;
        }

        /**
         * A positive value renders through {@link WeexTemplateHelper} with this timeout; negative values are ignored
         */
        public void setCacheTime(int cacheTime) {
            // Negative values are ignored, keeping the previous value (0 by default). This means
            // getCacheTime never returns a negative number.
            if(cacheTime >= 0){
                this.cacheTime = cacheTime;
            }
        }

        /**
         * Must be set before the component mounts or receives props, since the render container is
         * chosen in start().
         */
        public void setSizeable(boolean sizeable) {
            this.sizeable = sizeable;
        }

        public boolean isSizeable() {
            return sizeable;
        }
    }

    public interface Interface {
        /**
         * Render in weex component by url
         *
         * @param vo
         */
        void render(WeexVO vo);

        /**
         * Render weex without request bundle(use the bundle in your data instead)
         *
         * @param vo
         * @param bundle json bundle.js
         */
        void render(WeexVO vo, String bundle);

        /**
         * Render with the remote template when cacheTime is non-zero, else by url
         *
         * @param vo
         * @param cacheTime
         */
        void render(WeexVO vo, int cacheTime);

        /**
         * Events are queued in a pipe and delivered as Weex global events only after the first
         * render success.
         */
        void fireEvent(NotifyEvent event);

        WXSDKInstance getInstance();

        String getInstanceId();

        /**
         * Resizes the Weex root view. It has no effect before the view is created.
         */
        void resize(int width, int height, int duration);
    }
}
