/*
 * A CacheKey built from two strings: equality and hashing use both, while URI matching and
 * toString use only the first.
 */
package app.cache5;

import android.net.Uri;

import com.taobao.alivfssdk.fresco.cache.common.CacheKey;

import java.util.Objects;

public final class PairCacheKey implements CacheKey
{
	public final String first;
	/**
	 * Unlike first, this is not null-checked, so equals and hashCode treat a null second as a
	 * valid value.
	 */
	public final String second;

	public PairCacheKey(String string, String string2)
	{
		super();
		first = Objects.requireNonNull(string);
		second = string2;
	}

	@Override
	public final boolean equals(Object other)
	{
		if (this == other)
		{
			return true;
		}
		if (other != null)
		{
			Class<?> cls1 = other.getClass();
			Class<?> cls2 = PairCacheKey.class;
			// An exact class match is required, so a subclass instance never equals a
			// PairCacheKey.
			if (cls2 == cls1)
			{
				PairCacheKey otherKey = (PairCacheKey)other;
				String string = otherKey.first;
				String string2 = first;
				if (string2 == null ? string != null : !string2.equals(string))
				{
					return false;
				}
				String string3 = otherKey.second;
				String string4 = second;
				if ((string4 == null) ? (string3 == null) : string4.equals(string3))
				{
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public final int hashCode()
	{
		String string = first;
		int i = (string != null) ? string.hashCode() : 0;
		String string2 = second;
		// Both fields feed the hash, with null counting as 0; for example first "a" (hash 97) and
		// second null gives 31 * 97 = 3007.
		return 31 * i + (string2 == null ? 0 : string2.hashCode());
	}

	@Override
	public final boolean containsUri(Uri uri)
	{
		// Only first is searched for the URI text, so second never affects whether a URI matches.
		return first.contains(uri.toString());
	}

	@Override
	public final String toString()
	{
		return first;
	}
}
