/*
 * Defines the contract of the chat input component. The operation interface drives the text box,
 * soft keyboard, content and extend panels, input tools and @ mentions. Props describes the
 * conversation the component serves, IInput joins the operations with IComponentized under its
 * NAME, and Event lists the input event strings. Only the Props accessors have bodies, and each
 * one directly reads or writes a single private field with no checks.
 */
package com.taobao.message.chat.api.component.chatinput;

import android.text.Editable;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.component.chatinput.ChatInputConfig;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.chat.component.chatinput.view.IChatInputView;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.List;

/**
 * 聊天输入协议
 *
 */

public class InputContract {
    /**
     * Also inherits ChatInputConfig.IConfigUpdater, so an implementation must cover that contract
     * besides the panel, text and mention operations below. removeChatInputTool hands back a
     * ChatInputItemVO and hideContentAndSoftInput returns a boolean, unlike the void show and hide
     * calls.
     */
    public interface Interface extends ChatInputConfig.IConfigUpdater {

        /**
         * 当前整个面板是否为展开状态
         *
         * @return 是否为展开状态
         */
        boolean isExpanding();

        /**
         * 向输入面板的扩展区域添加输入工具类
         *
         * @param inputItemVO 输入工具类值对象
         */
        void addChatInputTool(ChatInputItemVO inputItemVO);

        /**
         * 向输入面板的扩展区域移除输入工具类
         *
         * @param id 输入工具类ID
         */
        ChatInputItemVO removeChatInputTool(String id);

        /**
         * 是否包含这个输入项
         *
         * @param name name
         * @return true or false
         */
        boolean containsChatInputItem(String name);

        /**
         * 显示整个内容区域
         */
        void showContent();

        /**
         * 显示整个输入法面板
         */
        void showSoftInput();

        /**
         * 隐藏輸入法和內容區域
         */
        boolean hideContentAndSoftInput();

        /**
         * 显示扩展区域输入面板
         */
        void showExtendPanel();

        /**
         * 隐藏整个输入面板
         */
        void hideInputPanel();

        /**
         * 获取输入框文本
         *
         * @return 文本
         */
        CharSequence getInputText();

        /**
         * 获取输入框可编辑的文本
         *
         * @return 文本
         */
        Editable getInputEditableText();

        /**
         * 设置输入框文本
         *
         * @param text 需要被设置的文本
         */
        void setInputText(CharSequence text);


        /**
         * 设置输入框hint
         *
         * @param text hint
         */
        void setInputTextHint(CharSequence text);

        /**
         * 请求输入框获取焦点与否
         *
         * @param request 是否请求焦点
         */
        void requestFocus(boolean request);

        /**
         * 清除输入框文本
         */
        void cleanInputText();

        /**
         * 设置输入焦点在输入框
         */
        void setSelection(int position);

        /**
         * 删除输入文本一个字符
         */
        void deleteInputChar();

        /**
         * 加载输入面板数据
         */
        List<ChatInputItemVO> loadPanelData();

        /**
         * 加载输入面板数据
         */
        List<ChatInputItemVO> loadInputData();


        /**
         * 获取指定位置的视图对象
         */
        View getViewByPosition(IChatInputView.ChatInputPosition position);

        /**
         * 自定义隐藏或显示基础视图对象
         */
        void replaceEditInput(View view);

        /**
         * 覆盖基础视图层
         */
        void coverEditInput(View view);

        /**
         * 清除当前的选取状态
         */
        void cleanSelect(View view);

        /**
         * 获取输入框视图
         */
        View getEditInput();

        /**
         * 设置混合视图
         */
        void replaceContent(View resView);

        /**
         * 获取输入框开始位置
         */
        int getInputSelectionStart();

        /**
         * 启用软键盘发送消息
         */
        void enableSoftKeyBoardForSendMsg(boolean enable);

        /**
         * Whether "@all" is chosen in the input.
         */
        boolean isAtAll();

        /**
         * The members mentioned with "@" in the input.
         */
        List<Target> getAtTargets();

        /**
         * Drops the "@" mentions of the input.
         */
        void clearAtTargets();

    }

    /**
     * Plain bean with only Java defaults: bizType 0, enablePanel false, and null for ccode,
     * entityType, target, items and initText until set. Setters validate nothing, so callers own
     * the consistency of these values.
     */
    public static class Props {

        /**
         * 业务类型
         */
        private int bizType;

        /**
         * 会话归属
         */
        private String ccode;

        /**
         * 实体类型
         */
        private String entityType;

        /**
         * 会话目标对象
         */
        private Target target;

        /**
         * 按钮统一配置
         */
        private JSONObject items;

        /**
         * Read through isEnablePanel; stays false unless setEnablePanel(true) is called.
         */
        private boolean enablePanel;

        /**
         * 首次初始化文本
         */
        private String initText;

        /**
         * Returns the stored Target reference, or null if setTarget was never called.
         */
        public Target getTarget() {
            return target;
        }

        public void setTarget(Target target) {
            this.target = target;
        }

        public int getBizType() {
            return bizType;
        }

        public void setBizType(int bizType) {
            this.bizType = bizType;
        }

        public String getEntityType() {
            return entityType;
        }

        public void setEntityType(String entityType) {
            this.entityType = entityType;
        }


        public String getCcode() {
            return ccode;
        }

        public void setCcode(String ccode) {
            this.ccode = ccode;
        }

        /**
         * The accessor pair is named itemsConfig while the field is items, so JavaBean-based tools
         * such as fastjson see the property as itemsConfig, not items.
         */
        public JSONObject getItemsConfig() {
            return items;
        }

        /**
         * Stores the given JSONObject reference itself, so later changes to that object show
         * through getItemsConfig.
         */
        public void setItemsConfig(JSONObject items) {
            this.items = items;
        }

        public boolean isEnablePanel() {
            return enablePanel;
        }

        public void setEnablePanel(boolean enablePanel) {
            this.enablePanel = enablePanel;
        }

        public String getInitText() {
            return initText;
        }

        public void setInitText(String initText) {
            this.initText = initText;
        }
    }

    /**
     * Joins the operation interface with IComponentized typed on Props. NAME sits in the same
     * component.message.chat namespace as the message flow component.
     */
    public interface IInput extends Interface, IComponentized<Props> {
        String NAME = "component.message.chat.input";
    }

    /**
     * Api事件
     */
    public static class Event {
        /**
         * api扩展事件
         */
        public static final String EVENT_CONTENT_VISIBLE = "event.message.input.contentVisible";


        /**
         * 输入框页面点击事件
         */
        public static final String EVENT_INPUT_ITEM_CLICK = "event.message.input.itemClick";

        /**
         * 点击前缀
         */
        public static final String EVENT_RENEW_ATMAP = "event.message.input.renewAtMap";


        /**
         * 输入框文本改变
         */
        public static final String EVENT_INPUT_TEXT_CHANGED = "event.message.input.texChanged";

        /**
         * 输入状态结束
         */
        public static final String EVENT_INPUT_STOP = "event.message.inputStop";


        /**
         * Named for input focus; it keeps the event.message.input prefix that most constants here
         * share, whereas EVENT_INPUT_STOP uses event.message directly.
         */
        public static final String EVENT_ACTION_NAME_INPUT_FOCUS = "event.message.input.focus";


        /**
         * 请求删除输入框文本
         */
        public static final String EVENT_REQUEST_DELETE_TEXT = "event.message.input.deleteText";

        /**
         * 输入框按钮显示隐藏
         */
        public static final String EVENT_INPUT_BTNS_SHOW = "event.message.input.btnsShow";


        /**
         * 剪切板事件
         */
        public static final String EVENT_CLIPBOARD = "event.message.input.clipboard";

        /**
         * 点击@的时候把群owner添加进@map
         */
        public static final String EVENT_ADD_AT_GROUP_OWNER = "event.message.input.addAtGroupOwner";

        /**
         * 撤回事件
         */
        public static final String EVENT_INPUT_REVOKE = "event.message.input.revoke";

    }
}
