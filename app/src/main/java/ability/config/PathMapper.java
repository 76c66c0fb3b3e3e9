package ability.config;

import com.alibaba.wireless.util.AppUtil;

import java.io.File;

/**
 * Maps an ability virtual path ("file://dir/name") to the file it stands for: each business has
 * its own folder under the app's files directory, and the part after "file://" is resolved there.
 */
public final class PathMapper {
    private static final String FILE_SCHEME = "file://";

    private PathMapper() {
    }

    public static String getRealPath(String businessId, String virtualPath) {
        String relative = virtualPath.startsWith(FILE_SCHEME) ? virtualPath.substring(FILE_SCHEME.length()) : virtualPath;
        File root = new File(AppUtil.getApplication().getFilesDir(), businessId);
        return new File(root, relative).getPath();
    }
}
