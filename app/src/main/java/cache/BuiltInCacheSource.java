package cache;

/**
 * Event posted on the default EventBus when the developer setting screen is left, so that
 * subscribers can pick up settings changed there. It carries nothing.
 */
public class BuiltInCacheSource {
}
