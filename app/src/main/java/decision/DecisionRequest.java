package decision;

/**
 * A request for a decision passed from the behaviour SDK to the bridge protocol; the protocol
 * reads nothing from it yet, so it carries nothing.
 */
public class DecisionRequest {
}
