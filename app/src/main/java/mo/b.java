package mo;

import com.alibaba.wireless.homebase.service.IHomeService;
import com.alibaba.wireless.homebase.service.ServiceCenter;
import com.alibaba.wireless.homebase.service.ServiceCenterRef;

/**
 * Looks up home services in the service center that registered itself as the global one.
 */
public final class b {

    private static final b INSTANCE = new b();

    private b() {
    }

    public static b d() {
        return INSTANCE;
    }

    /**
     * The service of the given type from the global center, or null when no center is registered
     * (or it was collected) or it has no such service.
     */
    public <T extends IHomeService> T c(Class<T> cls) {
        ServiceCenter center = ServiceCenterRef.getInstance().getCenter();
        if (center == null) {
            return null;
        }
        return center.findSubService(cls);
    }
}
