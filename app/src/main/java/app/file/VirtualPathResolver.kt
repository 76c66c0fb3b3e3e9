/*
 * Maps a business-scoped virtual path to a real path through PathMapper; the context is ignored.
 */
package app.file

import ability.config.PathMapper
import android.content.Context

object VirtualPathResolver {
    fun resolvePath(context: Context, businessId: String, virtualPath: String): String {
        return PathMapper.getRealPath(businessId, virtualPath)
    }
}
