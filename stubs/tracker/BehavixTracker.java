// Stand-in for the BehaviX (user behaviour) SDK's tracker entry (under the renamed package tracker): init hands it the
// tracking parameters. The behaviour engine is not here; the parameters are kept and nothing is collected or sent.
package tracker;

public final class BehavixTracker {
    private static volatile Object param;
    private static volatile Object extra;

    private BehavixTracker() {
    }

    public static void init(Object trackerParam, Object trackerExtra) {
        param = trackerParam;
        extra = trackerExtra;
    }
}
