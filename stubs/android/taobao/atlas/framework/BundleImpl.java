package android.taobao.atlas.framework;

import java.io.File;

// Stand-in for the Atlas bundle framework class android.taobao.atlas.framework.BundleImpl: one
// installed bundle, its archive file and class loader, as the app reads them.
public class BundleImpl implements org.osgi.framework.Bundle {
    private final String location;
    private final Archive archive;
    private final ClassLoader classLoader;

    public BundleImpl(String location, File archiveFile, ClassLoader classLoader) {
        this.location = location;
        this.archive = new Archive(archiveFile);
        this.classLoader = classLoader;
    }

    @Override
    public String getLocation() { return location; }

    public Archive getArchive() { return archive; }

    public ClassLoader getClassLoader() { return classLoader; }

    /** The bundle's archive: the file it was installed from. */
    public static class Archive {
        private final File file;

        public Archive(File file) { this.file = file; }

        public File getArchiveFile() { return file; }
    }
}
