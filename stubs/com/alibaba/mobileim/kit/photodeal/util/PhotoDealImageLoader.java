// Stand-in for the IM SDK class PhotoDealImageLoader (com.alibaba.mobileim.kit.photodeal.util.PhotoDealImageLoader): only the members that the app calls.
package com.alibaba.mobileim.kit.photodeal.util;

public class PhotoDealImageLoader {
}
