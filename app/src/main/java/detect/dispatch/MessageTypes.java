/*
 * Two int type constants. isAction is true only for TYPE_ACTION, so TYPE_NORMAL and any other
 * value count as non-action.
 */
package detect.dispatch;

public class MessageTypes {
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_ACTION = 2;

    public static boolean isAction(int type) {
        return type == MessageTypes.TYPE_ACTION;
    }
}
