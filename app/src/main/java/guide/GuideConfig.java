package guide;

/** Whether the favourites' tag guide is to be shown: until it has been shown once (see {@link GuideManager}). */
public final class GuideConfig {
    private static final GuideConfig INSTANCE = new GuideConfig();

    private GuideConfig() {
    }

    public static GuideConfig getInstance() {
        return INSTANCE;
    }

    public boolean isGuideEnabled() {
        return !GuideManager.getInstance().hasShown();
    }
}
