package com.alibaba.wireless.anchor.createlive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.util.ToastUtil;

/**
 * The live title editor of the live creation page: shows the current title for editing; its
 * button hands the entered title back ("select_title"). "chose_history_cover" is true when the
 * title handed back is the one it was opened with.
 */
public class ChooseTitleActivity extends AlibabaBaseLibActivity {

    private static final String KEY_TITLE = "title";
    private static final String KEY_FROM = "from";

    public static void startForResult(Activity activity, int requestCode, String title, String from) {
        Intent intent = new Intent(activity, ChooseTitleActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_FROM, from);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        final EditText input = new EditText(this);
        input.setHint("请输入直播标题");
        content.addView(input);
        Button confirm = new Button(this);
        confirm.setText("确定");
        content.addView(confirm);
        setContentView(content);
        final String oldTitle = getIntent().getStringExtra(KEY_TITLE);
        input.setText(oldTitle);
        confirm.setOnClickListener(v -> {
            String title = input.getText().toString().trim();
            if (TextUtils.isEmpty(title)) {
                ToastUtil.showToast("请输入直播标题");
                return;
            }
            Intent data = new Intent();
            data.putExtra("select_title", title);
            data.putExtra("chose_history_cover", title.equals(oldTitle));
            setResult(RESULT_OK, data);
            finish();
        });
    }
}
