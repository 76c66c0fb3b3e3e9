/*
 * Builds the chat input area from one inflated layout that holds a toolbar, a smiley panel and a
 * function panel, and decides which panel is visible. Clicks on the toolbar's voice, smiley,
 * function and text-field controls go to the show and dismiss methods, so opening one panel closes
 * the other. A click in the smiley grid either inserts the chosen smiley's text at the cursor,
 * converted into spans, or deletes the character or image just before the cursor. Most public
 * setters only forward listeners, data and activity results to the toolbar or the function panel.
 * initListeners must run after initViews, because it uses the child views found there.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.ui2.talking.SendFunCallback;
import com.alibaba.wireless.wangwang.util.SmileyParser;
import com.alibaba.wireless.wangwang.util.Smileys;

public class SendView extends RelativeLayout {

    private static final String TAG = "SendView";

    /**
     * Called on every touch event dispatched to this view, not on a regular click. It is stored by
     * the overridden setOnClickListener.
     */
    private View.OnClickListener listener;
    private SendToolBar sendToolBar;
    private SendSmileView smileView;
    private SendFunView funView;

    private String conversationId;
    /**
     * These flags are set by the show methods and cleared by the dismiss methods. Callers read
     * them through isFunViewOpen and isSmileViewOpen.
     */
    private boolean isFunViewOpen;
    private boolean isSmileViewOpen;
    private boolean isTribeTalking;

    public SendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come first, because initViews looks up the children that this call
        // attaches to this layout.
        inflate(context, R.layout.wave_talking_send_view, this);

        initViews();
        initListeners();
    }

    private void initViews() {
        sendToolBar = (SendToolBar) findViewById(R.id.send_tool_bar);
        smileView = (SendSmileView) findViewById(R.id.send_smile_view);
        funView = (SendFunView) findViewById(R.id.talking_send_fun_view);
    }

    public void setSendVoiceTouchListener(SendToolBar.sendVoiceTouchListener Listener) {
        sendToolBar.setSendVoiceTouchListener(Listener);
    }

    private void initListeners() {
        sendToolBar.setVoiceOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to voice input hides both panels.
                resetFunAndSmileView();
            }
        });

        sendToolBar.setSmileOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's selected state decides what happens. When selected, it opens the
                // smiley panel and closes the function panel; when unselected, it closes both.
                if (v.isSelected()) {
                    showSmileView();
                    dismissFunView();
                } else {
                    dismissFunView();
                    dismissSmileView();
                }
            }
        });

        sendToolBar.setFunOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the smiley button: when selected, it shows the function panel and hides
                // the smiley panel; otherwise it hides both.
                if (v.isSelected()) {
                    showFunView();
                    dismissSmileView();
                } else {
                    dismissFunView();
                    dismissSmileView();
                }
            }
        });

        sendToolBar.setEditTextOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping into the text field closes both panels.
                dismissFunView();
                dismissSmileView();
            }
        });

        smileView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A negative id comes from the delete cell that SmileFragmentAdapter places last
                // on every page. Any other id is a global smiley index; for example, page 2,
                // position 3 gives 43.
                if (id < 0) {
                    deleteEditTextSpan(sendToolBar.getEditText());
                } else {
                    // Replacing start..end inserts at the cursor when nothing is selected, and
                    // overwrites the selection when there is one.
                    int start = sendToolBar.getEditText().getSelectionStart();
                    int end = sendToolBar.getEditText().getSelectionEnd();
                    SpannableStringBuilder buf = new SpannableStringBuilder();
                    SmileyParser parser = SmileyParser.getInstance();
                    // The id is converted through a string to an int and used as an index into the
                    // smiley text array. addSmileySpans turns that text into spanned content,
                    // which is appended to the buffer.
                    buf.append(parser.addSmileySpans(Smileys.getInstance().getSmileyTexts()[Integer.valueOf(id + "")]));
                    sendToolBar.getEditText().getText().replace(start, end, buf);
                }
            }
        });
    }

    /**
     * 删除一个表情图片
     * 
     * @param editText 目标EditText
     */
    private void deleteEditTextSpan(EditText editText) {
        // Deletes backward from the cursor. If an ImageSpan ends exactly at the cursor, its whole
        // range is removed; otherwise one character is removed. For example, with the cursor at 5
        // and a span over 2..5, it deletes 2..5; if no span ends at 5, it deletes 4..5. With the
        // cursor at 0, nothing changes.
        int startS = editText.getSelectionStart();
        if (startS != 0) {
            int endS = startS - 1;
            Spanned s = editText.getEditableText();
            ImageSpan[] imageSpan = s.getSpans(0, s.length(), ImageSpan.class);
            boolean isDelete = false;
            // Spans are scanned from the last one returned to the first, and the first span whose
            // end matches the cursor stops the loop.
            for (int i = imageSpan.length - 1; i >= 0; i--) {

                int start = s.getSpanStart(imageSpan[i]);
                int end = s.getSpanEnd(imageSpan[i]);
                if (startS == end) {
                    endS = start;
                    editText.getText().delete(endS, startS);
                    isDelete = true;
                    break;
                }
            }
            // No image ended at the cursor, so endS is still startS - 1 and a single character is
            // removed.
            if (!isDelete) {
                editText.getText().delete(endS, startS);
            }

            editText.invalidate();
        }
    }

    public View getEditTextView() {
        return sendToolBar.getEditText();
    }

    /**
     * Hides both panels by setting their visibility only. Unlike the dismiss methods, it leaves
     * the open flags as they were.
     */
    public void resetFunAndSmileView() {
        smileView.setVisibility(View.GONE);
        funView.setVisibility(View.GONE);
    }

    private void showFunView() {
        isFunViewOpen = true;
        funView.setVisibility(View.VISIBLE);
    }

    public void dismissFunView() {
        isFunViewOpen = false;
        funView.setVisibility(View.GONE);
    }

    private void showSmileView() {
        isSmileViewOpen = true;
        smileView.setVisibility(View.VISIBLE);
    }

    public void dismissSmileView() {
        isSmileViewOpen = false;
        smileView.setVisibility(View.GONE);
    }

    public void setText(String text) {
        sendToolBar.setText(text);
    }

    public String getText() {
        return sendToolBar.getText();
    }

    public void setSendTextMessageListener(OnClickListener listener) {
        sendToolBar.setSendTextMessageListener(listener);
    }

    public void setSendVoiceMessageListener(OnClickListener listener) {
        sendToolBar.setSendTextMessageListener(listener);
    }

    public void setFunViewCallback(SendFunCallback callback) {
        funView.setSendFunCallback(callback);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        funView.onActivityResult(requestCode, resultCode, data);
    }

    public void setCouponAndNewOfferVisibility(int visibility) {
        funView.setCouponAndNewOfferVisibility(visibility);
    }

    /**
     * 初始化数据
     * 
     * @param conversationId 会话id
     * @param isTribeTalking 是否群
     */
    public void initData(String conversationId, boolean isTribeTalking) {
        // The conversation id and group flag are kept here and also passed to the function panel,
        // which needs them for its own actions.
        this.conversationId = conversationId;
        this.isTribeTalking = isTribeTalking;
        funView.setTribe(isTribeTalking);
        funView.setConversationId(conversationId);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs for each touch event that reaches this view, such as down, every move and up,
        // before normal dispatch. The result of super is returned unchanged, so children still
        // receive the events.
        if (listener != null) {
            listener.onClick(this);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Overrides the normal click listener. The listener is stored here and not passed to
        // super, so it fires from dispatchTouchEvent instead of on a click.
        this.listener = listener;
    }

    public boolean isFunViewOpen() {
        return isFunViewOpen;
    }

    public boolean isSmileViewOpen() {
        return isSmileViewOpen;
    }

    public void setVoiceBtnVisibility(int visibility) {
        sendToolBar.setVoiceBtnVisibility(visibility);
    }

    public void setTribeMemberCount(int tribeMemberCount) {
        funView.setTribeMemberCount(tribeMemberCount);
    }

}
