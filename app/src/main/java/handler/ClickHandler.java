package handler;

/** A click target that handles the click itself, with no view passed. */
public interface ClickHandler {
    void handleClick();
}
