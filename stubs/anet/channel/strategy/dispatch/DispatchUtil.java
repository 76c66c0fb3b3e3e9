// Stand-in for the network SDK class anet.channel.strategy.dispatch.DispatchUtil.
package anet.channel.strategy.dispatch;

public class DispatchUtil {
    public static boolean isIPAddress(String s) {
        if (s == null || s.isEmpty()) {
            return false;
        }
        if (s.indexOf(':') >= 0) {
            return s.matches("[0-9a-fA-F:.\\[\\]]+");
        }
        return s.matches("((25[0-5]|2[0-4]\\d|1?\\d?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1?\\d?\\d)");
    }
}
