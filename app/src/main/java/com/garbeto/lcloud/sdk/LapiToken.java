/*
 * Wraps a TokenCore built from a token type, a private key and, optionally, a timeout in
 * milliseconds, and hands token creation and checking to it. Equality, hashing and the string form
 * depend only on the held TokenCore.
 */
package com.garbeto.lcloud.sdk;

import com.garbeto.lcloud.sdk.pg.TokenCore;

public class LapiToken
{
  protected TokenCore tokenCore = null;

  protected boolean canEqual(Object other)
  {
    return other instanceof LapiToken;
  }

  public boolean equals(Object o)
  {
    // Both objects must accept each other through canEqual, so a subclass that narrows canEqual
    // never equals a plain LapiToken; two null cores count as equal.
    if (o == this) return true; if (!(o instanceof LapiToken)) return false; LapiToken other = (LapiToken)o; if (!other.canEqual(this)) return false; Object this$tokenCore = getTokenCore(); Object other$tokenCore = other.getTokenCore(); return !(this$tokenCore == null ? other$tokenCore != null : !this$tokenCore.equals(other$tokenCore)); }

  public int hashCode() {
    int result = 1;
    Object $tokenCore = getTokenCore();
    // A null core adds the constant 43, giving 1 * 59 + 43 = 102.
    result = result * 59 + ($tokenCore == null ? 43 : $tokenCore.hashCode());
    return result;
  }

  public void setTokenCore(TokenCore tokenCore) {
    this.tokenCore = tokenCore; } 
  public String toString() { 
    return "LapiToken(tokenCore=" + getTokenCore() + ")"; } 
  public LapiToken(int tokenType, String privateKey) {
    this.tokenCore = new TokenCore(tokenType, privateKey);
  }
  public LapiToken(int tokenType, String privateKey, long timeOutMs) {
    this.tokenCore = new TokenCore(tokenType, privateKey, timeOutMs);
  }

  public TokenCore getTokenCore()
  {
    return this.tokenCore;
  }

  /**
   * Needs a non-null core; after setTokenCore(null) there is nothing to delegate to.
   */
  public String makeToken() {
    return this.tokenCore.makeToken();
  }

  public boolean checkToken(String token) {
    return this.tokenCore.checkToken(token);
  }
}
