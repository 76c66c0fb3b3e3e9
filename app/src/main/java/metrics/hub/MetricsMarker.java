package metrics.hub;

/**
 * Has no members.
 */
public final class MetricsMarker {
}
