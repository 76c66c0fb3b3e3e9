package buffer;

/** Size of the read buffer used when cached page resources are read from files. */
public final class BufferConfig {
    /** 8 KB: the default buffer of the platform's buffered streams. */
    public static final int DEFAULT_BUFFER_SIZE = 8 * 1024;

    private static volatile int bufferSize = DEFAULT_BUFFER_SIZE;

    private BufferConfig() {
    }

    public static int getBufferSize() {
        return bufferSize;
    }

    /** Sizes below 1 KB are raised to 1 KB. */
    public static void setBufferSize(int size) {
        bufferSize = Math.max(1024, size);
    }
}
