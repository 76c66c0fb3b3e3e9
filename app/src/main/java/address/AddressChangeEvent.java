package address;

/**
 * Posted when the user's delivery area has changed; the home page then reloads its data for the
 * new area. It carries nothing: the page reads the current area itself.
 */
public final class AddressChangeEvent {
}
