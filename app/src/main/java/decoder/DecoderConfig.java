package decoder;

/**
 * Whether the video player may decode in hardware. On by default; the player turns it off for the
 * rest of the process when a hardware decoder has failed, and then decodes in software.
 */
public final class DecoderConfig {
    public static volatile boolean hardwareDecodeEnabled = true;

    private DecoderConfig() {
    }
}
