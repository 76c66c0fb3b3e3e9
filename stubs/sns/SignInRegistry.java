// Stand-in for the SNS sign-in SDK's registry of platform sign-ins (renamed package "sns"): keeps the handler put for
// each platform.
package sns;

import com.taobao.android.sns4android.SNSPlatform;

import java.util.HashMap;
import java.util.Map;

public class SignInRegistry {

    private static final SignInRegistry INSTANCE = new SignInRegistry();

    public final Map<SNSPlatform, SignInHandler> handlers = new HashMap<>();

    public static SignInRegistry getInstance() {
        return INSTANCE;
    }
}
