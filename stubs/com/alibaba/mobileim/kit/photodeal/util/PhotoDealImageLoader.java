// Stand-in for the IM SDK class PhotoDealImageLoader (com.alibaba.mobileim.kit.photodeal.util.PhotoDealImageLoader): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.kit.photodeal.util;

@SuppressWarnings("unchecked")
public class PhotoDealImageLoader {
    private static Object instance;

    public interface LoadListener {
    }

    public static <T> T getInstance() {
        return (T) instance;
    }
}
