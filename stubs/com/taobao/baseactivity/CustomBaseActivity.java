// Stand-in for the outside class CustomBaseActivity (com.taobao.baseactivity, not served): the common base of the SDK's screens, an AppCompat activity; the members that the app calls.
package com.taobao.baseactivity;

public class CustomBaseActivity extends androidx.appcompat.app.AppCompatActivity {
    public CustomBaseActivity() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
