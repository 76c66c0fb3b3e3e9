package wwicon;

/** Posted to put the messages (WangWang) icon back to its normal state. */
public class WWIconResetEvent {
}
