/*
 * A StringCacheKey subtype with no state of its own, so equality and hashing come only from the
 * key string.
 */
package app.cache5;

public final class DerivedStringCacheKey extends StringCacheKey
{
	public DerivedStringCacheKey(String string)
	{
		super(string);
	}
}
