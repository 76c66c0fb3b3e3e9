// Stand-in for the account-login SDK (com.ali.user.mobile) class BaseActivity: the SDK's screen base with an
// action bar. onCreate shows the layout that the subclass's getLayoutContent names, then calls its initViews;
// toast shows a message.
package com.ali.user.mobile.base.ui;

public class BaseActivity extends androidx.appcompat.app.AppCompatActivity {

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = getLayoutContent();
        if (layout != 0) {
            setContentView(layout);
        }
        initViews();
    }

    protected int getLayoutContent() {
        return 0;
    }

    protected void initViews() {
    }

    public void toast(String message, int duration) {
        android.widget.Toast.makeText(this, message, duration > 2000 ? android.widget.Toast.LENGTH_LONG : android.widget.Toast.LENGTH_SHORT).show();
    }
}
