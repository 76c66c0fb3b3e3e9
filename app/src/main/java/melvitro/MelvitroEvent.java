package melvitro;

/** Posted when the AI assistant entry (melvitro) must refresh its state. */
public class MelvitroEvent {
}
