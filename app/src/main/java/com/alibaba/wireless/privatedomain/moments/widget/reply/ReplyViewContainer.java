/*
 * Builds a reply panel: a row of tappable prompt phrases, an optional avatar, a text field held to
 * a character cap and a submit button. The constructors inflate the layout and wire every listener
 * through init. bindData then fills the panel, registers a keyboard-height listener and raises the
 * keyboard. The panel shows itself when that listener reports a positive height and hides at zero.
 * Tapping a prompt appends its text to the field, and submit hands the text to the callback and
 * clears it. destroy unregisters the keyboard listener that bindData registered.
 */
package com.alibaba.wireless.privatedomain.moments.widget.reply;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaRoundImageView;
import com.alibaba.wireless.melvitro.util.KeyboardUtils;
import com.alibaba.wireless.util.ApplicationHolder;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.widget.view.recyclerview.HorizontalRecyclerView;

import java.util.List;

import service.ServiceLocator;

public class ReplyViewContainer extends FrameLayout {

    private RelativeLayout mReplyArea;

    private HorizontalRecyclerView mRv;

    private CommentsAdapter mAdapter;

    private AlibabaRoundImageView mAvatar;

    private ImageService imageService = ServiceLocator.get(ImageService.class);

    private EditText mEditText;

    private TextView mSubmit;

    private SubmitCallback mSubmitCallback;

    /**
     * Cap enforced by the text watcher. bindData replaces it only with a positive value, so
     * passing 0 or less keeps 500.
     */
    private int maxLength = 500;
    /**
     * Toast text shown after an over-long input is trimmed. An empty value means trimming happens
     * with no toast.
     */
    private String maxLengthToast = "";

    public ReplyViewContainer(@NonNull Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.private_domain_reply_layout, this);
        mReplyArea = (RelativeLayout) findViewById(R.id.reply_area);
        mRv = findViewById(R.id.comment_rv);
        mRv.addItemDecoration(new CommentItemDecoration());
        mAvatar = (AlibabaRoundImageView) findViewById(R.id.avatar);
        mEditText = (EditText) findViewById(R.id.edit_text);
        mEditText.addTextChangedListener(new TextWatcher() {
            // Text seen by the last onTextChanged, kept so afterTextChanged can measure how far it
            // runs past the cap.
            CharSequence temp = null;
            boolean exceed = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The submit button is visible only while the field holds at least one character.
                if(mEditText.getText().length() == 0){
                    mSubmit.setVisibility(GONE);
                }else {
                    mSubmit.setVisibility(VISIBLE);
                }
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                int selectionStart = mEditText.getSelectionStart();
                int selectionEnd = mEditText.getSelectionEnd();
                // Over the cap, the excess characters before the caret are removed in one pass, or
                // the tail past the cap if the caret is too near the start. Calling setText runs
                // the watcher again, which then finds the text within the cap.
                if (temp != null && temp.length() > maxLength && editable != null) {
                    exceed = true;
                    // Example: with a cap of 500, 503 characters and the caret at 200, deleteStart
                    // is 200 - 3 = 197, so the three characters before the caret are removed. With
                    // the caret at 1 the start would be -2, so everything from index 500 on is cut
                    // instead.
                    int deleteStart = selectionStart - (temp.length() - maxLength);
                    if (deleteStart >= 0) {
                        editable.delete(deleteStart, selectionEnd);
                    } else {
                        editable.delete(maxLength, editable.length());
                    }
                    mEditText.setText(editable);
                    mEditText.setSelection(editable.length());
                    // Once the trimmed text fits the cap, the toast is shown if a message was
                    // given, and the flag is cleared.
                    if (exceed && !TextUtils.isEmpty(maxLengthToast) && editable.length() <= maxLength) {
                        ToastUtils.showToast(0, maxLengthToast, false);
                        exceed = false;
                    }
                }
            }
        });
        // Making the reply area clickable keeps taps on it from reaching the container, whose own
        // click hides the keyboard.
        mReplyArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //  do nothing here
            }
        });
        // A tap on the container outside the reply area hides the keyboard. Hiding the keyboard
        // can in turn hide the panel through the listener registered in bindData.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)ApplicationHolder.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEditText.getWindowToken(),0); //强制隐藏键盘
            }
        });
        mAdapter = new CommentsAdapter(getContext(), new CommentsAdapter.OnCommentClickListener() {
            @Override
            public void onClick(String comment) {
                if (!TextUtils.isEmpty(comment)) {
                    Editable text = mEditText.getText();
                    // The prompt is appended to the field's own Editable and set back, so the
                    // length watcher still runs and trims a result that passes the cap. The caret
                    // is then moved to the end.
                    mEditText.setText(text.append(comment));
                    mEditText.setSelection(mEditText.getText().length());
                }
            }
        });
        mRv.setAdapter(mAdapter);
        mSubmit = (TextView) findViewById(R.id.submit);
        mSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback the text stays in the field. The keyboard is hidden either way.
                if (mSubmitCallback != null) {
                    mSubmitCallback.onSubmit(mEditText.getText().toString());
                    mEditText.setText("");
                }

                InputMethodManager imm = (InputMethodManager)ApplicationHolder.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEditText.getWindowToken(),0); //强制隐藏键盘
            }
        });
    }

    public void bindData(String hint, String avatar, List<String> prompt, String submit, int maxLength, String maxLengthToast, String prevData, SubmitCallback callback) {
        // A null or empty prompt list hides the prompt row; the adapter keeps whatever data it had
        // before.
        if (prompt != null && prompt.size() > 0) {
            mRv.setVisibility(View.VISIBLE);
            mAdapter.setData(prompt);
        } else {
            mRv.setVisibility(View.GONE);
        }

        // An empty hint, submit label or previous text leaves the layout's current value in place.
        if (!TextUtils.isEmpty(hint)) {
            mEditText.setHint(hint);
        }

        if (!TextUtils.isEmpty(avatar)) {
            mAvatar.setVisibility(VISIBLE);
            imageService.bindImage(mAvatar, avatar);
        } else {
            mAvatar.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(submit)) {
            mSubmit.setText(submit);
        }

        if (maxLength > 0) {
            this.maxLength = maxLength;
        }

        // Stored as given, so null or empty turns the overflow toast off.
        this.maxLengthToast = maxLengthToast;

        // The draft is set after the cap, so the watcher trims a restored draft against the new
        // limit. The caret is then placed at its end.
        if (!TextUtils.isEmpty(prevData)) {
            mEditText.setText(prevData);
            mEditText.setSelection(mEditText.getText().length());
        }

        mSubmitCallback = callback;

        // The context must be an Activity, as the casts require. A positive height shows the
        // panel. When the window does not resize for the keyboard, bottom padding equal to the
        // keyboard height lifts the reply area above it. A zero height hides the panel.
        KeyboardUtils.registerKeyboardListener((Activity) getContext(), new KeyboardUtils.KeyboardHeightListener() {
            @Override
            public void onKeyboardHeightChanged(int height) {
                if (height > 0) {
                    setVisibility(View.VISIBLE);
                    if (((Activity) getContext()).getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) {
                        mReplyArea.setPadding(0, 0, 0, height);
                    }
                } else {
                    setVisibility(View.GONE);
                }
            }
        });
        // Focuses the field and forces the soft keyboard up, so the panel opens ready for typing.
        mEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
    }

    public ReplyViewContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ReplyViewContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ReplyViewContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Removes the keyboard listener for the host Activity. Call it when the panel is discarded,
     * since bindData registered that listener against the Activity.
     */
    public void destroy() {
        KeyboardUtils.unregisterKeyboardListener((Activity) getContext());
    }

    public interface SubmitCallback {
        void onSubmit(String text);
    }

    /**
     * Spacing for the prompt row: 9dp after every chip and 15dp before the first, so the row
     * starts inset from the edge.
     */
    public class CommentItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.right = DensityUtil2.dipToPixel(9f);
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = DensityUtil2.dipToPixel(15f);
            }
        }
    }
}
