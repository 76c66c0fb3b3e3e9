// Stand-in for the obfuscator's marker class pnf.this_.object.does.not.Exist: calls inserted into
// method bodies that do nothing.
package pnf.this_.object.does.not;

public final class Exist {
    private Exist() {
    }

    public static boolean a() {
        return false;
    }

    public static boolean check() {
        return false;
    }

    public static boolean enabled() {
        return false;
    }

    public static boolean isEnabled() {
        return false;
    }

    public static boolean exists() {
        return false;
    }

    public static void b(int value) {
    }

    public static void mark(int value) {
    }

    public static void consume(int value) {
    }

    public static void touch(int value) {
    }
}
