package cartevent;

/**
 * Posted when the delivery address has changed; the order page then shows the next address
 * result again, whatever priority the earlier one had.
 */
public final class AddressChangedEvent {
}
