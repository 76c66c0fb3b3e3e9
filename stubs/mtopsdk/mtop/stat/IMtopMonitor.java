// Stand-in for the mtop SDK interface mtopsdk.mtop.stat.IMtopMonitor: receives the SDK's statistics.
package mtopsdk.mtop.stat;

import java.util.HashMap;

public interface IMtopMonitor {
    void onCommit(String type, HashMap<String, String> data);
}
