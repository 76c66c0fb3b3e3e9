/*
 * Declares the shared vocabulary of a header component: string event names, the operations any
 * header implementation must offer, and a plain settings holder. Event names fall into a SET_
 * group for changing header state and a CLICK_ group for user gestures. Interface reads items back
 * by the same five HeaderItemKey values that its setters cover, and Props carries no logic, only
 * fields with fixed starting values.
 */
package com.taobao.message.container.ui.component.header;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import com.taobao.message.container.ui.component.dynamic.DynamicViewVO;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class HeaderContract {
    /**
     * Events are matched by their exact text, so every value here must stay distinct; at present
     * each one is.
     */
    public static class Event {
        public static final String SET_TITLE = "event.header.title.set";
        public static final String SET_SUB_TITLE = "event.header.subTitle.set";
        public static final String SET_LEFT_ITEM = "event.header.left.set";
        public static final String SET_RIGHT_ITEM = "event.header.right.set";
        public static final String SET_MORE_ITEM = "event.header.more.set";

        /**
         * Background colour and drawable each come as a plain and an Imsv event, matching the
         * plain and WithImmersive setters in Interface.
         */
        public static final String SET_VISIBLE = "event.header.visible.set";
        public static final String SET_BG_COLOR = "event.header.bgColor.set";
        public static final String SET_BG_COLOR_IMSV = "event.header.bgColorImsv.set";
        public static final String SET_BG_DRAWABLE = "event.header.bgDrawable.set";
        public static final String SET_BG_DRAWABLE_IMSV = "event.header.bgDrawableImsv.set";
        public static final String SET_FONT_COLOR = "event.header.fontColor.set";
        public static final String SET_STATUS_FONT_COLOR = "event.header.statusFontColor.set";

        /**
         * Unlike the SET_ group, these names report gestures on header items, including a long
         * click on the title, rather than changing state.
         */
        public static final String CLICK_LEFT = "event.header.left.click";
        public static final String CLICK_RIGHT = "event.header.right.click";
        public static final String CLICK_MORE = "event.header.more.click";
        public static final String CLICK_TOP_SUB_AREA = "event.header.subarea.click";
        public static final String CLICK_TITLE = "event.header.title.click";
        public static final String LONG_CLICK_TITLE = "event.header.title.longClick";
        public static final String CLICK_SUB_TITLE = "event.header.subTitle.click";
        public static final String CLICK_EXTEND = "event.header.extend.click";
    }

    /**
     * Implementations expose both appearance setters and per-item content setters; how an item is
     * drawn from its DynamicViewVO is left to them.
     */
    public interface Interface {
        boolean isActionBar();

        void setVisibility(int v);

        /**
         * Colours arrive as strings rather than packed ints, so parsing and handling of bad input
         * fall to each implementation.
         */
        void setBackgroundColor(String bgColor);

        void setBackgroundColorWithImmersive(String bgColor);

        void setBackground(Drawable drawable);

        void setBackgroundWithImmersive(Drawable drawable);

        void setFontColor(String fontColor);


        /**
         * 设置状态栏字体颜色
         */
        void setStatusFontColor(String fontColor);

        /**
         * Each of the five items has a set and an update method with the same argument; any
         * difference between the two is defined only by implementations.
         */
        void setTitle(DynamicViewVO vo);

        void updateTitle(DynamicViewVO vo);

        void setSubTitle(DynamicViewVO vo);

        void updateSubTitle(DynamicViewVO vo);

        void setLeftItem(DynamicViewVO vo);

        void updateLeftItem(DynamicViewVO vo);

        void setRightItem(DynamicViewVO vo);

        void updateRightItem(DynamicViewVO vo);

        void setMoreItem(DynamicViewVO vo);

        void updateMoreItem(DynamicViewVO vo);

        /**
         * Callers must handle null, since the key may refer to an item that was never set.
         */
        @Nullable
        DynamicViewVO getItemVO(@HeaderItemKey String key);

        /**
         * 只允许获取属于header的原生view
         */
        @Nullable
        View getItemView(@HeaderItemKey String key);

        void setTips(DynamicViewVO vo);

        /**
         * With SOURCE retention this constraint is checked only by lint at build time; at runtime
         * any String can still reach getItemVO or getItemView.
         */
        @StringDef({HeaderItemKey.TITLE, HeaderItemKey.SUBTITLE, HeaderItemKey.LEFT, HeaderItemKey.RIGHT, HeaderItemKey.MORE})
        @Retention(RetentionPolicy.SOURCE)
        public @interface HeaderItemKey {
            String TITLE = "title";
            String SUBTITLE = "subtitle";
            String LEFT = "left";
            String RIGHT = "right";
            String MORE = "more";

        }
    }

    /**
     * A bean whose fields stay null or at their defaults until a setter fills them.
     */
    public static class Props {
        /**
         * Boxed so it can be null, unlike the int that Interface.setVisibility takes; readers must
         * null-check before unboxing.
         */
        private Integer visible;
        private String bgColor;
        private String bgColorImmersive;
        private String fontColor;

        private DynamicViewVO title;
        private DynamicViewVO subTitle;
        private DynamicViewVO left;
        private DynamicViewVO right;
        private DynamicViewVO more;

        /**
         * Defaults to true, while the divide line and centred title both start false.
         */
        private boolean useActionBar = true;
        private boolean useDivideLine = false;

        private boolean titleInCenter = false;

        public Integer getVisible() {
            return visible;
        }

        public void setVisible(Integer visible) {
            this.visible = visible;
        }

        public String getBgColor() {
            return bgColor;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        public String getFontColor() {
            return fontColor;
        }

        public void setFontColor(String fontColor) {
            this.fontColor = fontColor;
        }

        public DynamicViewVO getTitle() {
            return title;
        }

        public void setTitle(DynamicViewVO title) {
            this.title = title;
        }

        public DynamicViewVO getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(DynamicViewVO subTitle) {
            this.subTitle = subTitle;
        }

        public DynamicViewVO getLeft() {
            return left;
        }

        public void setLeft(DynamicViewVO left) {
            this.left = left;
        }

        public DynamicViewVO getRight() {
            return right;
        }

        public void setRight(DynamicViewVO right) {
            this.right = right;
        }

        public DynamicViewVO getMore() {
            return more;
        }

        public void setMore(DynamicViewVO more) {
            this.more = more;
        }

        public boolean isUseActionBar() {
            return useActionBar;
        }

        public void setUseActionBar(boolean useActionBar) {
            this.useActionBar = useActionBar;
        }

        public boolean isUseDivideLine() {
            return useDivideLine;
        }

        public void setUseDivideLine(boolean useDivideLine) {
            this.useDivideLine = useDivideLine;
        }

        public boolean isTitleInCenter() {
            return titleInCenter;
        }

        public void setTitleInCenter(boolean titleInCenter) {
            this.titleInCenter = titleInCenter;
        }

        /**
         * The immersive colour's accessors sit apart from the other fields' but follow the same
         * get/set pattern.
         */
        public String getBgColorImmersive() {
            return bgColorImmersive;
        }

        public void setBgColorImmersive(String bgColorImmersive) {
            this.bgColorImmersive = bgColorImmersive;
        }
    }
}
