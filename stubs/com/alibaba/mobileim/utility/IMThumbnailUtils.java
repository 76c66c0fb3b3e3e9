// Stand-in for the IM SDK class IMThumbnailUtils (com.alibaba.mobileim.utility.IMThumbnailUtils), with the members that the app calls.
package com.alibaba.mobileim.utility;

public class IMThumbnailUtils {
}
