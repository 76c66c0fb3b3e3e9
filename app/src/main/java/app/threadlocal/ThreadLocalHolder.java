/*
 * Creates four ThreadLocal instances in a local array when the class is first initialized.
 */
package app.threadlocal;

public final class ThreadLocalHolder {
    public static final int DEFAULT_INDEX = 0;

    static {
        ThreadLocal[] backContextHolder = new ThreadLocal[4];
        for (int i = 0; i < 4; i++) {
            backContextHolder[i] = new ThreadLocal<>();
        }
    }
}
