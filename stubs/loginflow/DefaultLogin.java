// Stand-in for the login SDK's default login flow (renamed package "loginflow"): it asks the login SDK for a login
// with its screen shown (com.taobao.login4android.Login.login(true)), which signs in only through that screen.
package loginflow;

import android.app.Activity;

import com.taobao.login4android.Login;

public class DefaultLogin {

    /** The activity may be null; the login screen is opened from the application. */
    public void login(Activity activity) {
        Login.login(true);
    }
}
