// Stand-in for the outside class UvcInputAPI (com.dravelin.matching, not served): the members that the app calls, with plain default answers.
package com.dravelin.matching;

public class UvcInputAPI {
    public UvcInputAPI() {
    }

    public static void UVCYuvtoRgb(int a0, int a1, byte[] a2, byte[] a3) {
    }

    public static int mirrorYuv(int a0, int a1, byte[] a2) {
        return 0;
    }

    public static int rotateYuv(int a0, int a1, byte[] a2, int a3, int a4) {
        return 0;
    }
}
