/*
 * A CacheKey wrapping one string that must not be null; equality, hashing, toString and URI
 * matching all come from that string.
 */
package app.cache5;

import android.net.Uri;

import com.taobao.alivfssdk.fresco.cache.common.CacheKey;

import java.util.Objects;

public class StringCacheKey implements CacheKey
{
	public final String key;

	public StringCacheKey(String string)
	{
		super();
		key = Objects.requireNonNull(string);
	}

	@Override
	public final boolean equals(Object other)
	{
		if (other == this)
		{
			return true;
		}
		// An instanceof test rather than a class match, so a subclass such as
		// DerivedStringCacheKey with the same string is equal to this key.
		if (other instanceof StringCacheKey)
		{
			StringCacheKey stringCacheKey = (StringCacheKey)other;
			return key.equals(stringCacheKey.key);
		}
		return false;
	}

	@Override
	public final boolean containsUri(Uri uri)
	{
		return key.contains(uri.toString());
	}

	@Override
	public final int hashCode()
	{
		return key.hashCode();
	}

	@Override
	public final String toString()
	{
		return key;
	}
}
