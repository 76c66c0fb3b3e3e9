/*
 * A CacheKey whose equals returns true for the same instance and false for any object that is not
 * a NullCacheKey.
 */
package app.cache5;

import android.net.Uri;

import com.taobao.alivfssdk.fresco.cache.common.CacheKey;

public final class NullCacheKey implements CacheKey
{
	@Override
	public final boolean equals(Object other)
	{
		if (other == this)
		{
			return true;
		}
		if (other instanceof NullCacheKey)
		{
			throw null;
		}
		return false;
	}

	@Override
	public final boolean containsUri(Uri uri)
	{
		throw null;
	}

	@Override
	public final int hashCode()
	{
		throw null;
	}

	@Override
	public final String toString()
	{
		throw null;
	}
}
