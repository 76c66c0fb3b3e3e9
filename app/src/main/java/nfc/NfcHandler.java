package nfc;

/**
 * The NFC reading set up for the activity that the NFC ability serves; the ability keeps one per
 * activity and drops it when that activity is destroyed. The ability calls nothing on it.
 */
public final class NfcHandler {
}
