/*
 * Lets the user edit a group-chat name or their own nickname in the group, then returns the result
 * to the caller and broadcasts it. When the view is created, it reads the title, hint, default
 * text, conversation id and type, and the kind of update from the launching Intent's data URI. It
 * then sets up the action bar and the text field, and focuses the field. A text watcher keeps the
 * trimmed text within a maximum length. The Save menu item checks the length and the characters in
 * order before it sets the Activity result, posts an event on the event bus and finishes the
 * Activity.
 */
package com.taobao.message.groupchat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.wireless.R;
import com.taobao.message.groupchat.listener.UserNameEditEventListener;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.util.EventBusHelper;
import com.taobao.message.kit.util.Pinyin;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;
import com.taobao.uikit.extend.feature.view.TIconFontTextView;

import java.util.HashMap;
import java.util.Map;

public class UserNameEditFragment extends Fragment {

    private final String TAG = "UserNameEditFragment";

    public static final String KEY_DEFAULT_NAME = "key_default_name";

    public static final String KEY_TITLE_NAME = "key_title_name";

    public static final String KEY_EDITTEXT_HINT = "key_edittext_hint";

    /**
     * Bounds used by the input watcher, by the initial cursor position and by the Save checks, so
     * changing them moves all three and also the 2-16 limit written in the toasts.
     */
    private static int MAX_WORDS_NAME = 16;
    private static int MIN_WORDS_NAME = 2;

    private EditText        mEditText;
    private TIconFontTextView mCloseView;
    private String          mCvsId;
    private String          mCvsType;
    private String          mDefaultName = "";
    private UserNameEditEventListener mEventListener;
    /**
     * Default action bar title, used unless the URI supplies a non-empty title.
     */
    private String title = "群聊名称";
    private String mHint;
    /**
     * Event name sent both in the result Intent and as the bus event type, and left null unless
     * parseIntent matches a known componentBiz.
     */
    private String mType;

    public void setUserNameEditEventListener(UserNameEditEventListener listener) {
        this.mEventListener = listener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        // Must run before the title is applied and before initView, because it fills title, mHint
        // and mDefaultName, which those steps read.
        parseIntent();
        // Assumes the host is an AppCompatActivity that has a support action bar.
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        appCompatActivity.getSupportActionBar().setTitle(title);
        appCompatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initView(view);
        showEditKeyboard(view);
    }

    private void parseIntent() {
        // Without a data URI, every field keeps its initial value: the default title, an empty
        // default name, and null for the hint, ids and type.
        if (getActivity().getIntent().getData() != null) {
            Uri uri = getActivity().getIntent().getData();
            String name = uri.getQueryParameter(KEY_TITLE_NAME);
            if (!TextUtils.isEmpty(name)) {
                title = name;
            }
            mHint = uri.getQueryParameter(KEY_EDITTEXT_HINT);
            // Becomes null when the parameter is absent; initView tests it with TextUtils.isEmpty,
            // so null is treated like empty.
            mDefaultName =  uri.getQueryParameter(KEY_DEFAULT_NAME);
            String componentBiz =  uri.getQueryParameter("componentBiz");
            mCvsType = uri.getQueryParameter("cvsTargetType");
            mCvsId = uri.getQueryParameter("cvsTargetId");
            // Only "groupUserName" and "groupName" select an event name, and any other value
            // leaves mType null.
            if (!TextUtils.isEmpty(componentBiz)){
               if (componentBiz.equals("groupUserName")){
                    mType =  "notify.event.group.update.myPetName";
               }else if (componentBiz.equals("groupName")){
                    mType =  "notify.event.group.update.displayName";
               }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.activity_group_name_edit, container, false);
    }

    private void initView(View contentView) {
        mEditText = (EditText) contentView.findViewById(R.id.msg_group_name_edit);
        mCloseView = (TIconFontTextView) contentView.findViewById(R.id.msg_group_name_close);
        if (!TextUtils.isEmpty(mHint)){
            mEditText.setHint(mHint);
        }
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text also fires onTextChanged below, which hides the close icon as
                // well.
                mEditText.setText(null);
                mCloseView.setVisibility(View.INVISIBLE);
            }
        });
        if (!TextUtils.isEmpty(mDefaultName)) {
            mEditText.setText(mDefaultName.trim());
            // The cursor goes to the end of the trimmed default, capped at MAX_WORDS_NAME. The
            // watcher is attached only afterwards, so a longer default is not cut: with a
            // 20-character default the text stays at 20 and the cursor sits at 16.
            int selection = mDefaultName.trim().length() <= MAX_WORDS_NAME ? mDefaultName
                    .trim().length()
                    : MAX_WORDS_NAME;
            mEditText.setSelection(selection);
            mCloseView.setVisibility(View.VISIBLE);
        } else {
            mEditText.setText(null);
            mCloseView.setVisibility(View.INVISIBLE);
        }
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear icon is shown only while the field holds at least one character.
                if (charSequence.length() < 1) {
                    mCloseView.setVisibility(View.INVISIBLE);
                } else {
                    mCloseView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the trimmed length is limited, so surrounding whitespace shifts the cut
                // point. For example, two leading spaces plus 18 characters give c_length 20 and
                // s_length 18, so chars 18..20 are deleted, leaving the spaces and 16 characters.
                int c_length = editable.length();
                int s_length = editable.toString().trim().length();
                if (s_length > MAX_WORDS_NAME) {
                    editable.delete(MAX_WORDS_NAME + c_length - s_length, c_length);
                }
            }
        });

    }


    private void showEditKeyboard(View view) {
        // Fallback in case initView has not assigned the field yet.
        if (mEditText == null) {
            mEditText = (EditText) view.findViewById(R.id.msg_group_name_edit);
        }
        mEditText.setCursorVisible(true);
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        // The 100 ms delay gives the focused field time to attach before the keyboard is shown.
        // showSoftInput leaves it open if it is already showing.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mEditText.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEditText, 0);
            }
        }, 100);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, final MenuInflater menuInflater) {
        // Event code 3 goes to the listener on every tap, before any validation.
        MenuItem item = menu.add("保存");
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (mEventListener != null) {
                    mEventListener.onEvent(Event.obtain("", "UserNameEditEvent", Integer.valueOf(3)));
                }
                String groupName = mEditText.getText().toString();
                // The checks run in a fixed order: empty, too short (code 2), too long (code 1),
                // and bad characters (code 4). Each failure shows a toast and returns true, so the
                // screen stays open for another try.
                if (groupName.length() == 0) {
                    TBToast.makeText(getActivity(), "名称不能为空").show();
                    return true;
                }
                // Lengths are counted on the raw, untrimmed text in UTF-16 chars.
                if (groupName.length() < MIN_WORDS_NAME) {
                    if (mEventListener != null) {
                        mEventListener.onEvent(Event.obtain("", "UserNameEditEvent", Integer.valueOf(2)));
                    }
                    TBToast.makeText(getActivity(), "名称太短，长度在2-16个字符以内").show();
                    return true;
                }
                if (groupName.length() > MAX_WORDS_NAME) {
                    if (mEventListener != null) {
                        mEventListener.onEvent(Event.obtain("", "UserNameEditEvent", Integer.valueOf(1)));
                    }
                    TBToast.makeText(getActivity(), "名称太长，长度在2-16个字符以内").show();
                    return true;
                }
                if (!isValidName(groupName)) {
                    if (mEventListener != null) {
                        mEventListener.onEvent(Event.obtain("", "UserNameEditEvent", Integer.valueOf(4)));
                    }
                    TBToast.makeText(getActivity(), "不能使用特殊字符哦").show();
                    return true;
                }
                cancelKeyboard();
                // After a successful check, the caller's result and the bus event carry the same
                // name, conversation id, type and event name. The Activity is finished last.
                Intent rintent = new Intent();
                rintent.putExtra("key_return_name", groupName);
                rintent.putExtra("key_return_cvs_id", mCvsId);
                rintent.putExtra("key_return_cvs_type", mCvsType);
                rintent.putExtra("key_return_type", mType);
                getActivity().setResult(Activity.RESULT_OK, rintent);

                Map<String, Object> map = new HashMap<>();
                map.put("eventName",mType);
                map.put("cvsTargetId", mCvsId);
                map.put("cvsTargetType",mCvsType);
                map.put("data",groupName);
                EventBusHelper.getEventBusInstance().post(Event.obtain(mType, mType, map));
                getActivity().finish();
                return true;
            }
        });
    }

    private boolean cancelKeyboard() {
        try {
            // If the decor view does not exist yet, nothing is hidden. The method also returns
            // false when any exception is thrown.
            View v = getActivity().getWindow().peekDecorView();
            if (v != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        } catch (Exception e) {
        }
        return false;
    }

    private static boolean isValidName(String name) {
        // Null and empty names are rejected.
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        char[] ch = name.toCharArray();
        for (int i = 0; i < ch.length; i++) {
            char c = ch[i];
            // Every character must match one of the Pinyin checks or one of the four listed
            // punctuation marks, and the first one that matches none makes the whole name invalid.
            if (Pinyin.isChiness(c) || Pinyin.isNumeric(c) || Pinyin.isLetter(c) || String.valueOf(c).equals("-") || String.valueOf(c).equals("_")||String.valueOf(c).equals(",")||String.valueOf(c).equals("、")) {
                continue;
            } else {
                //存在待检测字符串含有特殊字符
                return false;
            }
        }
        return true;
    }

}
