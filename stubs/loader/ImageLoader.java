// Stand-in for the Phenix image-loading SDK's central class as another renamed class (loader.ImageLoader):
// only what the app calls. It is the same single image loader as phenix.Phenix, so the scheduler builder
// is that one's (what was set on it holds here too).
package loader;

import phenix.Phenix;
import phenixbuilder.SchedulerSupplierBuilder;

public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public final SchedulerSupplierBuilder schedulerBuilder = Phenix.c().g;

    public static ImageLoader instance() {
        return INSTANCE;
    }
}
