/*
 * Keeps two random device identifiers, Base64-encoded, in the private UTCommon shared preferences
 * under the keys _ie and _is. Each loader returns the stored value when it decodes to a non-empty
 * string. Otherwise it falls back to the matching cached field and, failing that, to a fresh value
 * from generateId, which it then writes back. The two loaders follow the same steps and share no
 * state apart from the Random used by generateId.
 */
package ui.dimen;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.UnsupportedEncodingException;
import java.util.Random;

public final class DeviceIdStore {
    public static final String cachedIe;
    public static final String cachedIs;
    public static final Random random = new Random();

    static {
        cachedIe = "";
        cachedIs = "";
    }

    /**
     * get ie
     *
     * @return ie
     */
    public static String loadOrCreateIe(Context context) {
        String ie = null;

        // Any exception while reading or decoding is swallowed, so a corrupt stored value leads to
        // a new identifier rather than a failure.
        try {
			if (context != null) {
			    String ieEncoded = context.getSharedPreferences("UTCommon", Context.MODE_PRIVATE).getString("_ie", "");
			
			    if (!StringUtils2.isEmpty(ieEncoded)) {
			        ie = new String(Base64Util2.decode(ieEncoded.getBytes()), "UTF-8");
			        if (!StringUtils2.isEmpty(ie)) {
			            return ie;
			        }
			    }
			}

            if (StringUtils2.isEmpty(ie)) {
                synchronized (DeviceIdStore.class) {
                    ie = cachedIe;
                }
            }
        } catch (Exception e) {
        }

        if (StringUtils2.isEmpty(ie)) {
            ie = generateId();
        }

        try {
            // With a null context nothing is persisted, so every such call generates a different
            // identifier.
            if (context != null) {
                SharedPreferences settings = context.getSharedPreferences("UTCommon", Context.MODE_PRIVATE);
                // commit writes synchronously and blocks the caller until the preferences are
                // saved.
                settings.edit().putString("_ie", new String(Base64Util2.encode(ie.getBytes("UTF-8")))).commit();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return ie;
    }

    /**
     * get is
     */
    public static String loadOrCreateIs(Context context) {
        String is = null;

        try {
            // Same flow as loadOrCreateIe, only with the _is key and the cachedIs fallback.
            if (context != null) {
			    String isEncoded = context.getSharedPreferences("UTCommon", Context.MODE_PRIVATE).getString("_is", "");

                if (!StringUtils2.isEmpty(isEncoded)) {
                    is = new String(Base64Util2.decode(isEncoded.getBytes()), "UTF-8");
                    if (!StringUtils2.isEmpty(is)) {
                        return is;
                    }
                }
            }

            if (StringUtils2.isEmpty(is)) {
                synchronized (DeviceIdStore.class) {
                    is = cachedIs;
                }
            }
        } catch (Exception e) {
        }

        if (StringUtils2.isEmpty(is)) {
            is = generateId();
        }

        try {
            if (context != null) {
                SharedPreferences settings = context.getSharedPreferences("UTCommon", Context.MODE_PRIVATE);
                settings.edit().putString("_is", new String(Base64Util2.encode(is.getBytes("UTF-8")))).commit();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return is;
    }

    /**
     * Packs four 32-bit values into 16 bytes, each big-endian via MediaCacheUtil.intToBytes: the
     * current time in seconds, the low 32 bits of nanoTime and two random ints. It then
     * Base64-encodes the bytes.
     */
    public static final String generateId() {
        int id1 = (int) (System.currentTimeMillis() / 1000L);
        int id2 = (int) System.nanoTime();
        int id3 = random.nextInt();
        int id4 = random.nextInt();
        byte[] id1bag = MediaCacheUtil.intToBytes(id1);
        byte[] id2bag = MediaCacheUtil.intToBytes(id2);
        byte[] id3bag = MediaCacheUtil.intToBytes(id3);
        byte[] id4bag = MediaCacheUtil.intToBytes(id4);
        byte[] idData = new byte[16];
        System.arraycopy(id1bag, 0, idData, 0, 4);
        System.arraycopy(id2bag, 0, idData, 4, 4);
        System.arraycopy(id3bag, 0, idData, 8, 4);
        System.arraycopy(id4bag, 0, idData, 12, 4);
        byte[] idBytes = idData;
        return Base64Util2.encodeToString(idBytes);
    }
}
