// Stand-in for the privacy double-list SDK's delegate that it adds to the AOP manager's chain (renamed package
// "privacyaop"). Here the delegate changes no intercepted call and records nothing.
package privacyaop;

public final class ChainDelegates {

    private static final ChainDelegates DELEGATE = new ChainDelegates();

    private ChainDelegates() {
    }

    public static ChainDelegates getDelegate() {
        return DELEGATE;
    }
}
