package testing;

import com.alibaba.wireless.model.testunit.Testunit;

/** What the test-unit page runs once its start delay has passed: the test unit's API test. */
public final class DelayedLaunchHelper {

    private DelayedLaunchHelper() {
    }

    public static void launch() {
        Testunit.testAPI();
    }
}
