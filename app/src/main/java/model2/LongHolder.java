/*
 * Immutable holder for a single long, set once at construction.
 */
package model2;

public final class LongHolder {
	public final long value;

	public LongHolder(long value) {
		this.value = value;
	}
}
