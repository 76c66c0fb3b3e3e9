// Stand-in for the build-generated BuildConfig of the AliNN kit (com.taobao.android.alinnkit.help, not in the tree): the build type that DefaultFormatLog reads, release like the tree's other BuildConfig classes.
package com.taobao.android.alinnkit.help;

public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
}
