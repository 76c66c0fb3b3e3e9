package phaimage;

import com.alibaba.wireless.zenlarex.pha.container.DefaultImageLoader;

/**
 * The image loader the app hands to PHA: the PHA container's image loading.
 */
public class PhaImageLoader extends DefaultImageLoader {
}
