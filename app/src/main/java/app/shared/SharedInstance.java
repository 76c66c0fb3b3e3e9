/*
 * Lazily creates one SharedInstance on the first getInstance call; the null check and the creation
 * both run under the class lock.
 */
package app.shared;

public final class SharedInstance {

    public static SharedInstance instance;

    public static SharedInstance getInstance() {
        synchronized (SharedInstance.class) {
            if (null == instance) {
                synchronized (SharedInstance.class) {
                    instance = new SharedInstance();
                }
            }
        }
        return instance;
    }
}
