// Stand-in for the SNS sign-in SDK's holder of the error result shared by the platform sign-ins (renamed package
// "sns"): it keeps the instance set.
package sns;

public class MarqueeAdapter2 {

    public static ErrorResult2 errorResult;

    public static class ErrorResult2 {
        public ErrorResult2() {
        }
    }
}
