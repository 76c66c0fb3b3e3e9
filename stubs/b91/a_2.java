// Stand-in for the markdown renderer's pixel rounding helper under a renamed package and name (b91.a_2):
// b rounds a pixel size to the nearest whole pixel.
package b91;

public final class a_2 {
    private a_2() {
    }

    public static int b(float value) {
        return Math.round(value);
    }
}
