package launchblock;

import com.alibaba.android.dingtalk.landanor.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.anrcanary.data.DiagnosisANRThreadInfo;
import com.alibaba.android.dingtalk.anrcanary.interfaces.ILaunchBlockProvider;

import java.util.ArrayList;

/**
 * The ANR canary's default providers, for when the host app gives none. The launch-block provider
 * says the main thread is blocked by the launch when its stack is still inside the application's
 * start (binding the application, creating it, or installing its content providers).
 */
public final class DefaultProviders {
    /** Every default provider, in the order they are asked. */
    public static final ArrayList<Object> providers = new ArrayList<>();

    static {
        providers.add(LaunchBlockHolder.provider);
    }

    private DefaultProviders() {
    }

    public static final class LaunchBlockHolder {
        public static final ILaunchBlockProvider provider = new LaunchStackProvider();

        private LaunchBlockHolder() {
        }
    }

    /** Looks for the frames of the application's start in a thread's stack. */
    static final class LaunchStackProvider extends ILaunchBlockProvider {
        private static final String[] LAUNCH_FRAMES = {
                "android.app.ActivityThread.handleBindApplication",
                "android.app.ActivityThread.installContentProviders",
                "android.app.Instrumentation.callApplicationOnCreate",
                "android.app.Application.attach",
        };

        @Override
        public boolean isLaunchBlocked(DiagnosisANRThreadInfo info) {
            return inLaunch(info);
        }

        @Override
        public boolean isBlockSubThread(DiagnosisANRThreadInfo info) {
            return false;
        }

        private static boolean inLaunch(DiagnosisANRThreadInfo info) {
            if (info == null || info.getStackTraceElements() == null) {
                return false;
            }
            for (AnnotatedStackTraceElement annotated : info.getStackTraceElements()) {
                StackTraceElement element = annotated == null ? null : annotated.getStackTraceElement();
                if (element == null) {
                    continue;
                }
                String frame = element.getClassName() + "." + element.getMethodName();
                for (String launch : LAUNCH_FRAMES) {
                    if (launch.equals(frame)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
