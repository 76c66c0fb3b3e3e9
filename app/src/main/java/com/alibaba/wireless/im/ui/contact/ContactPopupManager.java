/*
 * Shows a full-screen popup with a text field for naming a contact group, keeps its content panel
 * above the soft keyboard, and passes the accepted name to a registered listener. showPopMenu
 * builds the PopupWindow, the content panel and the keyboard observer on its first call and reuses
 * them afterwards. On every call it shows the popup if the activity is usable, then resets the
 * field, the 20-character counter and the save button. Keyboard height callbacks move the panel by
 * changing its bottom margin, and hidePopAnim sets that margin back to 0 before dismissing.
 * setPopupTitle and setTextHint need menuContentRl, so they work only after showPopMenu has run.
 */
package com.alibaba.wireless.im.ui.contact;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.ToastUtils;
import com.taobao.message.kit.util.TextUtils;

import app.util3.KeyboardHeightProvider;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * popupWindow manager class
 */
public class ContactPopupManager {
    /**
     * Null until the first showPopMenu call, then kept and reused for later calls.
     */
    private PopupWindow mPopupMenu;
    /**
     * Panel that slides in on show and whose bottom margin follows the keyboard height.
     */
    private RelativeLayout menuContentRl;
    WeakReference<Activity> mActivity;
    /**
     * Read when the save button accepts a name; when null, a valid save just closes the popup.
     */
    private OnSaveClickListener onSaveClickListener;
    private EditText mEditText;
    private KeyboardHeightProvider mKeyboardHeightChangeObserver;
    public interface OnSaveClickListener {
        void onSaveClick(String groupName);
    }

    /**
     * Set from the field before validation, so it can also hold an empty or rejected name.
     */
    private String savedGroupName;

    public ContactPopupManager(WeakReference<Activity> activity) {
        mActivity = activity;
    }

    /**
     * 让popupmenu跟随输入法移动的关键
     */
    private void MoveUpWithKeyboard() {
        // While the popup is showing, each height change lifts the panel by that height. When it
        // is not showing, any positive height hides the keyboard instead.
        mKeyboardHeightChangeObserver = new KeyboardHeightProvider(mActivity.get()) {
            @Override
            public void onKeyboardHeightChanged(int height) {
                if (mPopupMenu != null && mPopupMenu.isShowing()
                        && menuContentRl != null) {
                    setPopWindowMarginBottom(height);
                } else {
                    if (height > 0) {
                        hideSoftInput(mActivity.get());
                    }
                }
            }
        };
        // Starts height callbacks; removeMoveUpWithKeyboard stops them with unSubscribe.
        mKeyboardHeightChangeObserver.subscribe();
    }

    /**
     * Resets the bottom margin before dismissing so the panel starts at the bottom the next time
     * it is shown.
     */
    private void hidePopAnim() {
        if (mPopupMenu != null && mPopupMenu.isShowing()
                && menuContentRl != null) {
            setPopWindowMarginBottom(0);
            mPopupMenu.dismiss();
        }
    }

    /**
     * hideSoftInputFromWindow needs a window token, so this uses the focused view and falls back
     * to the decor view when nothing has focus.
     */
    private void hideSoftInput(Activity activity) {
        Window window = activity.getWindow();
        View view = window.getCurrentFocus();
        if (view == null) {
            view = window.getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) mActivity.get().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Casts to RelativeLayout.LayoutParams, so the panel's parent must be a RelativeLayout. A
     * keyboard height of 800 px gives bottomMargin 800, which places the panel just above the
     * keyboard.
     */
    private void setPopWindowMarginBottom(int marginBottom) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) menuContentRl
                .getLayoutParams();
        layoutParams.bottomMargin = marginBottom;
        menuContentRl.setLayoutParams(layoutParams);
    }

    /**
     * Needs both mPopupMenu and menuContentRl to exist, which holds right after showPopMenu has
     * built them.
     */
    private void showPopAnim() {
        Animation bottomIn = AnimationUtils.loadAnimation(mPopupMenu
                .getContentView().getContext(), R.anim.uik_public_menu_new_bottom_in);
        menuContentRl.startAnimation(bottomIn);
    }

    /**
     * 移除键盘监听
     */
    public void removeMoveUpWithKeyboard(){
        if(mKeyboardHeightChangeObserver != null){
            mKeyboardHeightChangeObserver.unSubscribe();
        }
    }

    public void setPopupTitle(String Title){
        ((TextView) menuContentRl.findViewById(R.id.pop_menu_content_title)).setText(Title);
    }

    public void setTextHint(String TextHint) {
        ((EditText) menuContentRl.findViewById(R.id.pop_menu_content_edit)).setHint(TextHint);
    }

    /**
     * optionName pre-fills the field; null leaves it empty. Title and hint must be set after this
     * call because it creates the panel they write to.
     */
    public void showPopMenu(String optionName) {
        try {
            if (mPopupMenu == null) {
                View contentView = mActivity.get().getLayoutInflater().inflate(R.layout.contact_popwindow_layout, null);
                // Focusable, so the edit field inside can take keyboard input.
                mPopupMenu = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
                mPopupMenu.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                // Background drawable with color 0, which is fully transparent.
                mPopupMenu.setBackgroundDrawable(new ColorDrawable(0));
                mPopupMenu.setOutsideTouchable(true);
                mPopupMenu.setFocusable(true);
                mPopupMenu.setClippingEnabled(false);
                mPopupMenu.setWidth(DensityUtil2.getScreenWidth());
                // Width is one screen width and height is twice the screen height; clipping is
                // off, so the window can extend past the screen edges.
                mPopupMenu.setHeight(DensityUtil2.getScreenHeight() * 2);
                try {
                    // Sets PopupWindow's private mLayoutInScreen field to true through reflection.
                    // If the field is missing or not accessible, only a stack trace is printed and
                    // setup continues.
                    Field layoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                    layoutInScreen.setAccessible(true);
                    layoutInScreen.set(mPopupMenu, true);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // The close button and the background view both dismiss the popup through
                // hidePopAnim.
                menuContentRl = (RelativeLayout) contentView.findViewById(R.id.contact_popup_menu);
                contentView.findViewById(R.id.pop_menu_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hidePopAnim();
                    }
                });
                contentView.findViewById(R.id.pop_menu_bg).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hidePopAnim();
                    }
                });
                // Registered once, when the popup is created.
                MoveUpWithKeyboard();
            }
            // Shows only while the activity reference is live, not finishing and not destroyed,
            // and the popup is not already showing. The field reset below runs in either case.
            if (mActivity != null && mActivity.get() != null && !mActivity.get().isFinishing()
                    && mPopupMenu != null && !mPopupMenu.isShowing() && !mActivity.get().isDestroyed()) {
                mPopupMenu.showAtLocation(mActivity.get().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                showPopAnim();
            }

            // Clears the field before this call's watcher is attached, then sets optionName
            // afterwards so the watcher updates the counter.
            mEditText = (EditText) menuContentRl.findViewById(R.id.pop_menu_content_edit);
            mEditText.setText("");
            InputFilter[] filters = new InputFilter[1];
            // Input is capped at 20 characters; longer pasted text is cut to 20.
            filters[0] = new InputFilter.LengthFilter(20);
            mEditText.setFilters(filters);
            TextWatcher txtListner = new TextWatcher() {
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                // At exactly 20 characters, "20/20" gets redLength = 2, so [0,2) is red and [2,5)
                // gets the second color. Any other length, such as 7, shows "7/20" in one gray
                // color.
                public void afterTextChanged(Editable s) {
                    TextView textView_limit = (TextView) menuContentRl.findViewById(R.id.textView_limit);
                    if (s.length() == 20){
                        String string = "" + s.length() + "/20";
                        SpannableString ss = new SpannableString(string);
                        ForegroundColorSpan fgCSpan = new ForegroundColorSpan(Color.parseColor("#FF0000"));
                        int redLength = ("" + s.length()).length();
                        ss.setSpan(fgCSpan,0,redLength,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#DE000000")), redLength, string.length(),
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        textView_limit.setText(ss);
                    }else {
                        textView_limit.setText(""+ s.length() + "/20");
                        textView_limit.setTextColor(Color.parseColor("#66000000"));
                    }
                }
            };
            mEditText.addTextChangedListener(txtListner);
            // Because the watcher is already attached, setting "" or a name here refreshes the
            // counter, for example "0/20" for an empty name.
            if (optionName != null) {
                mEditText.setText(optionName);
            }
            Button mPopupBtn = (Button) menuContentRl.findViewById(R.id.contact_save_btn);
            // Replaces the previous click listener each time the popup is shown.
            mPopupBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty name or one of the two reserved names shows a toast and keeps the
                    // popup open. Any other name goes to the listener, then the popup closes.
                    savedGroupName = mEditText.getText().toString();
                    if (TextUtils.isEmpty(savedGroupName)){
                        ToastUtils.showToastSafe(Gravity.NO_GRAVITY,"请输入分组名称",false);
                        return;
                    }
                    if (savedGroupName.equals("黑名单") || savedGroupName.equals("全部")) {
                        ToastUtils.showToastSafe(Gravity.NO_GRAVITY,"默认分组已存在",false);
                        return;
                    }
                    if (onSaveClickListener != null) {
                        onSaveClickListener.onSaveClick(savedGroupName);
                    }
                    hidePopAnim();
                }
            });
        } catch (WindowManager.BadTokenException e) {
            Log.e("TBPublicMenu", "Error displaying menu! Activity maybe not running!");
        }
    }

    /**
     * After this call, save still validates and closes the popup but notifies no one.
     */
    public void removeOnSaveClickListener() {
        this.onSaveClickListener = null;
    }

    public void setOnSaveClickListener(OnSaveClickListener listener) {
        this.onSaveClickListener = listener;
    }
}
