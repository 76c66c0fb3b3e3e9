package app.industry;

/**
 * Fills the owner's tabs from the given data on the main thread, as long as they are not set up yet.
 */
public final class TabDataPopulator implements Runnable {

    public final Object data;

    public final IndustryTabComponent owner;

    /**
     * Does nothing if the tabs were already set up, so a stale post cannot rebuild the tabs a
     * second time.
     */
    public void run() {
        if (owner.needsInit) {
            IndustryTabComponent.populateTabs(owner, data);
        }
    }

    public TabDataPopulator(IndustryTabComponent owner, Object data) {
        this.owner = owner;
        this.data = data;
    }

}
