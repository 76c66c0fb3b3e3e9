package android.taobao.atlas.framework;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.osgi.framework.BundleListener;

// Stand-in for the Atlas bundle framework class android.taobao.atlas.framework.Atlas (a host
// framework that loads app bundles): only what the app calls. Here the app runs as one package, so
// no bundle is installed: a bundle's class loader and file are absent (null); listeners and
// runtime dependencies are kept.
public class Atlas {
    private static final Atlas INSTANCE = new Atlas();

    private final List<BundleListener> listeners = Collections.synchronizedList(new ArrayList<BundleListener>());
    private final Map<ClassLoader, List<ClassLoader>> dependencies = new HashMap<ClassLoader, List<ClassLoader>>();

    public static Atlas getInstance() { return INSTANCE; }

    public void addBundleListener(BundleListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeBundleListener(BundleListener listener) { listeners.remove(listener); }

    /** The class loader of the installed bundle at that location; no bundle is installed here. */
    public ClassLoader getBundleClassLoader(String location) { return null; }

    /** The file of the installed bundle at that location; no bundle is installed here. */
    public File getBundleFile(String location) { return null; }

    /** Records that classes of {@code source} need those of {@code dependency}. */
    public void requestRuntimeDependency(ClassLoader source, ClassLoader dependency, boolean resolveNow) {
        if (source == null || dependency == null || source == dependency) return;
        synchronized (dependencies) {
            List<ClassLoader> list = dependencies.get(source);
            if (list == null) {
                list = new ArrayList<ClassLoader>();
                dependencies.put(source, list);
            }
            if (!list.contains(dependency)) list.add(dependency);
        }
    }
}
