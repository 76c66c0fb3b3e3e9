// Stand-in for the IM SDK class IMThumbnailUtils (com.alibaba.mobileim.utility.IMThumbnailUtils): only the name so far (a type the app names); the members the app calls are not written yet.
package com.alibaba.mobileim.utility;

public class IMThumbnailUtils {
}
