package favevents;

/**
 * Posted on the EventBus while the lower-price favourites list scrolls: whether it has been
 * scrolled past its first page (so the page can show its back-to-top control).
 */
public class SecondPageEvent {
    public final boolean secondPage;

    public SecondPageEvent(boolean secondPage) {
        this.secondPage = secondPage;
    }

    public boolean isSecondPage() {
        return secondPage;
    }
}
