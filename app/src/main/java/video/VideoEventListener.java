package video;

/** Told of the events of a video view's player. */
public interface VideoEventListener {
}
