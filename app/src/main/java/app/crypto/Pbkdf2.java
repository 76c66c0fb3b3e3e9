/*
 * Derives a key from a password with PBKDF2 at 10,000 iterations, using HMAC-SHA256 when is256 is
 * true and HMAC-SHA1 otherwise.
 */
package app.crypto;

import app.security.util.FileSecurityUtils;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public abstract class Pbkdf2 {

  /**
   * keyLength is in bits, as PBEKeySpec expects, so 256 yields a 32-byte array. If the algorithm
   * is unavailable or the spec is rejected, the error is logged and an empty array is returned, so
   * callers must check for length zero.
   */
  public static byte[] deriveKey(char[] password, byte[] salt, int keyLength, boolean is256) {
    try {
      PBEKeySpec keySpec =
          new PBEKeySpec(
              password,
              salt, /*iterationCount=*/
              10000,
              keyLength);
      SecretKeyFactory skf =
          is256
              ? SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
              : SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
      byte[] encoded = skf.generateSecret(keySpec).getEncoded();
      return encoded;
    } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
      FileSecurityUtils.logError("PBKDF2", "pbkdf exception : " + e.getMessage());
    }
    return new byte[0];
  }
}
