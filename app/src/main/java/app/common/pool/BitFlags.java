package app.common.pool;

public final class BitFlags {
  public final int flags;

  public BitFlags(int flags) { this.flags = flags; }

  public final boolean hasFlag(int flag) {
    // A zero flag always yields false. When flags has the sign bit, a query for that bit alone
    // yields true.
    return (flag & flags) != 0;
  }
}
