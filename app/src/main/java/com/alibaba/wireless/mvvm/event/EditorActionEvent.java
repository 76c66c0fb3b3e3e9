/*
 * Event for an editor action from the soft keyboard, carrying the IME action id and, optionally,
 * the position and data of the item it came from.
 */
package com.alibaba.wireless.mvvm.event;

import android.view.View;

public class EditorActionEvent extends Event {

    /**
     * 1.EditorInfo.IME_ACTION_GO
     * 键盘右下角显示"前往"，并且响应键盘右下角。可以高亮响应。
     * <p>
     * 2.EditorInfo.IME_ACTION_SEARCH
     * 键盘右下角显示搜索的放大镜图标，并且响应键盘右下角。可以高亮响应。
     * <p>
     * 3.EditorInfo.IME_ACTION_SEND
     * 键盘右下角显示“发送”，并且响应键盘右下角。可以高亮响应。
     * <p>
     * 4.EditorInfo.IME_ACTION_NEXT
     * 键盘右下角显示下一步，并且响应键盘右下角，用于多个输入框跳转。
     * <p>
     * 5.EditorInfo.IME_ACTION_DONE
     * imeOptions="actionDone" 键盘右下角显示完成
     * <p>
     * 6.EditorInfo.IME_ACTION_UNSPECIFIED
     * 最右侧是一个换行符的标志，点击右下角是换行。当文本框有多行的时候，最右下角就是这个符号。（不做区分了）
     */
    private int actionId;
    private Object itemData;

    /**
     * Shorthand for an editor outside a list, with position 0 and no item data.
     */
    public EditorActionEvent(View source, String event, String xPath, int actionId) {
        this(source, event, xPath, 0, actionId, null);
    }

    public EditorActionEvent(View source, String event, String xPath, int position, int actionId, Object itemData) {
        super(source, event, xPath, position);
        this.actionId = actionId;
        this.itemData = itemData;
    }

    public int getActionId() {
        return actionId;
    }

    /**
     * Unlike the fields held by Event, the action id can still be changed after construction.
     */
    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public Object getItemData() {
        return itemData;
    }
}
