package app.holder

import app.version.VersionBase

/**
 * Metadata version built from [versionArray]. Version 1.0 is never compatible.
 * With [strict] a version is checked with [isAtLeast] against [CURRENT];
 * otherwise it must have the major version of [CURRENT] and a minor version
 * at most one above the current one.
 */
public class MetadataVersion(versionArray: IntArray, @JvmField val strict: Boolean) : VersionBase(*versionArray) {
    public fun isCompatible(): Boolean {
        if (this.major == 1 && this.minor == 0) {
            return false
        }
        else if (strict) {
            return this.isAtLeast(CURRENT)
        }
        else {
            // With CURRENT at 1.7.1, any 1.x from 1.1 to 1.8 passes, for example 1.8.0; 1.9.0 and
            // 2.0.0 do not.
            return this.major == CURRENT.major && this.minor <= CURRENT.minor + 1
        }
    }

    companion object {
        @JvmField
        val CURRENT: app.holder.MetadataVersion = MetadataVersion(1, 7, 1)

        init {
            MetadataVersion()
        }
    }

    public constructor(vararg versionArray: Int) : this(versionArray, false)
}
