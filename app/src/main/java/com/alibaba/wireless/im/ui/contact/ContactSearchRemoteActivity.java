/*
 * Looks up a remote user by the text typed into a single search field and opens the detail page of
 * the first match. The keyboard is shown for that field on each resume and hidden on pause or when
 * a touch lands outside it. A search starts from the IME action, an Enter key press, or a tap on
 * the search label. The back icon closes the activity.
 */
package com.alibaba.wireless.im.ui.contact;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.im.service.contact.ContactService;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.wangwang.ui2.util.KeyboardUtil;
import com.alibaba.wireless.widget.EditText_;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;

import java.util.List;

public class ContactSearchRemoteActivity extends AlibabaBaseLibActivity {
    ImageView back;
    /**
     * Assigned in initView during onCreate. onResume and dispatchTouchEvent both read it, so they
     * depend on that setup having run first.
     */
    EditText_ input;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Tapping anywhere outside the search field on ACTION_DOWN closes the keyboard if it is
        // open. The event is still dispatched normally afterwards.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!KeyboardUtil.isTouchInside(input, event) &&
                    KeyboardUtil.isSoftInPutDisplayed(this)) {
                // hideInput
                KeyboardUtil.hideInputKeyboard(this);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_search_remote);
        // initView must come after setContentView, because its findViewById lookups search the
        // layout inflated there and would return null before it.
        initView();
    }

    @Override
    public void onPause() {
        super.onPause();
        KeyboardUtil.hideInputKeyboard(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard is raised for the search field each time the activity returns to the
        // foreground, pairing with the hide in onPause.
        KeyboardUtil.showInputKeyboard(this, input);
    }

    private void initView() {
        input = (EditText_) findViewById(R.id.search_text);
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search runs on the IME send or done action, or on an Enter key-down from a
                // hardware keyboard. Enter key-up is not consumed here.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                        && KeyEvent.ACTION_DOWN == event.getAction())) {
                    searchUser();
                    return true;
                }
                // Returning false leaves every other action, including the Enter key-up, to the
                // default editor handling.
                return false;
            }
        });
        TextView searchText = (TextView) findViewById(R.id.tv_search);
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchUser();
            }
        });

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon only finishes this activity and starts no search.
                finish();
            }
        });
    }

    private void searchUser() {
        // The typed text is passed as it stands, with no trimming or empty check. Results arrive
        // later through this callback rather than as a return value.
        ContactService.getInstance().searchRemoteUser(input.getText().toString(), new DataCallback<List<Relation>>() {
            @Override
            public void onData(List<Relation> data) {
                // Only the first match is opened. The detail page is given the target domain and
                // login id joined with no separator.
                if (data.isEmpty()) {
                    ToastUtils.showToastSafe(Gravity.NO_GRAVITY, "没有匹配的用户", false);
                } else {
                    IMNavHelp.goFriendDetail(ContactSearchRemoteActivity.this,
                            data.get(0).getRelationParam().getTargetDomain()
                            + data.get(0).getRelationParam().getTargetLoginId());
                }
            }

            // A failed search is reported to the user with a toast.
            @Override
            public void onError(String errorCode, String errorMsg, Object postData) {
                ToastUtils.showToastSafe(Gravity.NO_GRAVITY, "搜索失败，请稍后重试", false);
            }

            // Nothing is done on completion, since all result handling happens in onData and
            // onError.
            @Override
            public void onComplete() {

            }
        });
    }
}
