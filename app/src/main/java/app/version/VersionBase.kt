package app.version

import app.version.base.BaseVersion

/**
 * A numbered version (major.minor.patch) that the app's versioned data formats extend.
 */
abstract class VersionBase(vararg numbers: Int) : BaseVersion(*numbers)
