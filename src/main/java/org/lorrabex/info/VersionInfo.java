/*
 * Holds fixed build metadata as string constants and derives two MD5 hex digests from them when
 * the class is initialized. The getters return these constants as they are. hashCode and equals
 * turn the version digest into an int, so instances compare by it.
 */
package org.lorrabex.info;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class VersionInfo {

    public static final String VERSION = "1.0.0";
    public static final String BUILD_ID = "0903.161442";
    public static final String RELEASE_TYPE = "SNAPSHOT";
    public static final String BASE_VERSION = "1.0.0";
    public static final String USER_TOKEN = "%%__USER__%%";

    /**
     * Static initializers run top to bottom. This works because getVersion and getBuildId return
     * compile-time constants that are already set.
     */
    public static final String VERSION_HASH = computeMd5Hex(getVersion() + getBuildId());
    public static final String USER_HASH = computeMd5Hex(String.valueOf(USER_TOKEN));

    public static final int HASH_FALLBACK = -71330;

    /**
     * Returns the lowercase hex MD5 of the input's UTF-8 bytes, 32 characters long, or null if the
     * runtime has no MD5 digest.
     */
    private static String computeMd5Hex(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] array = md.digest(input.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < array.length; ++i) {
                // OR-ing with 0x100 forces three hex digits, so substring(1, 3) keeps a
                // zero-padded pair: byte 0x0A becomes 0x10A, then "10a", then "0a".
                sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1, 3));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    @Override
    public int hashCode() {
        String versionHash = getVersionHash();
        int sum = 0;
        for (int i = 0; i < versionHash.length(); i++) {
            sum += (int) versionHash.charAt(i);
            if (i == (versionHash.length() - 1)) {
                return sum;
            }
        }
        return HASH_FALLBACK;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        return obj.hashCode() == this.hashCode();
    }

    /**
     * Produces "1.0.0-SNAPSHOT (", then the build id, then ")".
     */
    public static String getFullVersion() {
        return VERSION + '-' + RELEASE_TYPE + " (" + BUILD_ID + ')';
    }

    public static String getBaseVersion() {
        return BASE_VERSION;
    }

    public static String getVersion() {
        return VERSION;
    }

    public static String getBuildId() {
        return BUILD_ID;
    }

    public static String getReleaseType() {
        return RELEASE_TYPE;
    }

    public static String getVersionHash() {
        return VERSION_HASH;
    }

    public static String getUserHash() {
        return USER_HASH;
    }

}
