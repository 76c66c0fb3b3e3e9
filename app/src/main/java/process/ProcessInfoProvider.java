package process;

/** Makes sure the process name has been read (see processinfo.ProcessInfoProvider). */
public final class ProcessInfoProvider {
    private ProcessInfoProvider() {
    }

    public static void ensureInitialized() {
        processinfo.ProcessInfoProvider.ensureInitialized();
    }
}
