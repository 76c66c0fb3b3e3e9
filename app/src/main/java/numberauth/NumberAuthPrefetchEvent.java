package numberauth;

import com.ali.user.mobile.callback.CommonDataCallback;
import com.ali.user.mobile.service.NumberAuthService;
import com.ali.user.mobile.service.ServiceFactory;

import java.util.Map;

/**
 * Fetches the masked phone number ahead of a one-key login, so that the number-auth service has
 * its auth info cached when the login starts. Does nothing when no number-auth service is
 * registered.
 */
public final class NumberAuthPrefetchEvent implements Runnable {

    /** Same time budget, in milliseconds, as the phone-number login asks for. */
    private static final int TIMEOUT_MS = 500;

    @Override
    public void run() {
        NumberAuthService service = ServiceFactory.getService(NumberAuthService.class);
        if (service == null) {
            return;
        }
        // The result is only cached by the service; nothing more is done with it here.
        service.getLoginMaskPhone(TIMEOUT_MS, new CommonDataCallback() {
            @Override
            public void onSuccess(Map<String, String> map) {
            }

            @Override
            public void onFail(int code, String message) {
            }
        });
    }
}
