package globalpop;

import com.alibaba.wireless.telmelia.core.TelmeLia;

/**
 * The pop-up worker's side of the global pop-up registry: a shown global pop-up is registered by
 * its bean id and unregistered when it goes. It keeps them in the one registry of the app,
 * {@link GlobalPopManager}.
 */
public final class BoundItemClickListener {
    private static final BoundItemClickListener INSTANCE = new BoundItemClickListener();

    private BoundItemClickListener() {
    }

    public static BoundItemClickListener getInstance() {
        return INSTANCE;
    }

    public void registerCell(String id, TelmeLia popup) {
        GlobalPopManager.getInstance().add(id, popup);
    }

    public TelmeLia unregister(String id) {
        return GlobalPopManager.getInstance().remove(id);
    }
}
