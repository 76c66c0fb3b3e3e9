// Stand-in for the network SDK's strategy center in anet.channel.strategy (named e where the app uses it):
// a() gives the strategy store.
package anet.channel.strategy;

public class e {
    private static final f INSTANCE = new f();

    public static IStrategyInstance a() {
        return INSTANCE;
    }
}
