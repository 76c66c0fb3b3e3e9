// Stand-in for the login SDK's login flow started from an activity (renamed package "loginflow"): it asks the login
// SDK for a login with its screen shown (com.taobao.login4android.Login.login(true)), which signs in only through
// that screen.
package loginflow;

import android.app.Activity;

import com.taobao.login4android.Login;

public class ActivityLogin {

    public void login(Activity activity) {
        Login.login(true);
    }
}
