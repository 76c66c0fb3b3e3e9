// Stand-in for the IM SDK class ChattingFragment (com.alibaba.mobileim.kit.chat.ChattingFragment): the IM kit's chat screen, a chatting fragment over the tree's AspectChattingFragment (so it stays in src/main/java); values the app sets are kept (only the members that the app calls).
package com.alibaba.mobileim.kit.chat;

@SuppressWarnings("unchecked")
public class ChattingFragment extends com.alibaba.mobileim.aop.AspectChattingFragment implements com.alibaba.mobileim.callback.GoodsCardSUICallback {
    private com.alibaba.mobileim.kit.chat.IChattingDetailAdapter adapter;
    private Object menuIcon;
    private Object chattingBg;
    private Object chattingReplyBar;
    private String conversationId;
    private boolean pullUpToLoad;
    private int footerViewHeight;
    private com.alibaba.mobileim.YWIMKit iMKit;
    private boolean customPhotoReplyBarItem;
    private boolean customAlbumReplyBarItem;
    private Object inputEditTextView;
    private com.alibaba.mobileim.kit.chat.presenter.NormalChattingDetailPresenter presenter;
    private Object customRightLinkTextColorId;
    private Object customLeftLinkTextColorId;
    private android.view.ViewGroup underInputView;
    private android.view.ViewGroup chatTopView;
    private android.view.ViewGroup uponInputView;
    private int unreadMsgCount;
    private android.widget.ListView messageListView;
    private int scrollState;

    /** The analytics page name of the chat screen, as the app sets it (none until then). */
    public static String extraUtPageName;

    public String QuickPickAction;

    public com.alibaba.mobileim.kit.chat.IChattingDetailAdapter getAdapter() {
        return adapter;
    }

    public void setMenuIcon(Object p0) {
        this.menuIcon = p0;
    }

    public void showSelfHelpMenu(boolean p0) {
    }

    /** The container of the self-help menu bar; this chat screen has none. */
    public android.view.View getSelfHelpMenuBarContainer() {
        return null;
    }

    public void setChattingBg(Object p0) {
        this.chattingBg = p0;
    }

    public <T> T getChattingReplyBar() {
        return (T) chattingReplyBar;
    }

    public void sendMessage(com.alibaba.mobileim.conversation.YWMessage p0) {
    }

    public String getExtraUtPageName() {
        return extraUtPageName;
    }

    public void setConversationId(String p0) {
        this.conversationId = p0;
    }

    public boolean isPullUpToLoad() {
        return pullUpToLoad;
    }

    public void setPullUpToLoad(boolean p0) {
        this.pullUpToLoad = p0;
    }

    public int getFooterViewHeight() {
        return footerViewHeight;
    }

    public void initTitle() {
    }

    public com.alibaba.mobileim.YWIMKit getIMKit() {
        return iMKit;
    }

    public <T> T scrollToBottom(boolean p0) {
        return null;
    }

    public void hideReplyBarWindow() {
    }

    public android.widget.EditText getInputEditTextView() {
        return (android.widget.EditText) inputEditTextView;
    }

    public com.alibaba.mobileim.kit.chat.presenter.NormalChattingDetailPresenter getPresenter() {
        return presenter;
    }

    public android.view.ViewGroup getUnderInputView() {
        return underInputView;
    }

    public android.view.ViewGroup getChatTopView() {
        return chatTopView;
    }

    public android.view.ViewGroup getUponInputView() {
        return uponInputView;
    }

    /** The list of the chat's messages (none until the screen has one). */
    public android.widget.ListView getMessageListView() {
        return messageListView;
    }

    /** The height of the message list, 0 while there is none. */
    public int getListViewHeight() {
        return messageListView != null ? messageListView.getHeight() : 0;
    }

    /** The scroll state of the message list (OnScrollListener's constants; idle, 0, while it does not scroll). */
    public int getScrollState() {
        return scrollState;
    }

    /** Told that the fragment shows; the chat screen has nothing to refresh then. */
    @Override
    public void onShow() {
    }

    /** The back key: the chat screen does not keep it (the activity goes back). */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    /** Whether the chat screen is in front and running (resumed). */
    public boolean isRunning() {
        return isResumed();
    }

    /** How many messages of the conversation are still unread on this screen. */
    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(int count) {
        this.unreadMsgCount = count;
    }

    /** Puts the soft keyboard away (when the screen has an input field). */
    public void hidKeyBoard() {
        if (inputEditTextView instanceof android.view.View) {
            android.view.View input = (android.view.View) inputEditTextView;
            android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                    input.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
            }
        }
    }

    /** Brings up the soft keyboard on the input field after a selection (when the screen has one). */
    public void showInputAfterSelect() {
        if (inputEditTextView instanceof android.view.View) {
            android.view.View input = (android.view.View) inputEditTextView;
            input.requestFocus();
            android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                    input.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(input, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }
}
