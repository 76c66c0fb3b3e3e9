package reload;

/** Posted to make a widget or page reload its data. */
public class ReloadEvent {
}
