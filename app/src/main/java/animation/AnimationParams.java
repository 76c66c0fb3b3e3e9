package animation;

/**
 * Extra settings handed along with one animation request of an {@code AnimationParentListener};
 * no setting is read yet, so it carries nothing.
 */
public class AnimationParams {
}
