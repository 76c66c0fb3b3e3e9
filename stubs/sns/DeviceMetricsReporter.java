// Stand-in for the SNS sign-in SDK's base of the account-authorisation sign-in (renamed package "sns"), with its
// tracking of the authorisation result. No tracking service is present here: the result is written to the log.
package sns;

import android.util.Log;

public abstract class DeviceMetricsReporter extends SignInHandler {

    public static void trackAuthResult(String page, String result) {
        Log.d("SNSAuth", page + " auth result " + result);
    }
}
