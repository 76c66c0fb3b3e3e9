package shopstate;

/** Whether the shop banner starts spread open, as the page config last said (closed until told). */
public final class BannerSpreadState {
    private static volatile boolean defaultSpread;

    private BannerSpreadState() {
    }

    public static void setDefaultSpreadStatus(boolean spread) {
        defaultSpread = spread;
    }

    public static boolean isDefaultSpread() {
        return defaultSpread;
    }
}
