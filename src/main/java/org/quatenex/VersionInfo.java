package org.quatenex;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class VersionInfo {
	
	  public static final String VERSION = "1.0.0";  ///< Version number
	  public static final String BUILD_ID = "0325.042639";  ///< Build id
	  public static final String BUILD_TYPE = "SNAPSHOT";  ///< Build type
	  public static final String RELEASE_VERSION = "1.0.0";  ///< Release version number
	  public static final String USER_PLACEHOLDER = "%%__USER__%%";  ///< Placeholder for user information
	  /**
	   * VERSION and BUILD_ID are compile-time constants, so they are already set when this static
	   * initializer runs.
	   */
	  public static final String FINGERPRINT = md5Hex(getVersion() + getBuildId());  ///< Fingerprint hex value, digest of version and build id
	  /**
	   * This digests the literal placeholder text, as it stands in this file.
	   */
	  public static final String USER_FINGERPRINT = md5Hex(String.valueOf(USER_PLACEHOLDER));  ///< User fingerprint hex value
	  /** Fallback hashcode in case of an error */
	  public static final int FALLBACK_HASH = -71330;

	  /**
	   * Creates MD5 hexadecimal string
	   * 
	   * @param s
	   *    source string
	   * @return hashcode
	   */
	  private static String md5Hex(final String s)
	  {
	    MessageDigest md;
	    try
	    {
	      md = MessageDigest.getInstance("MD5");
	      byte[] array = md.digest(s.getBytes(Charset.forName("UTF-8")));
	      StringBuilder sb = new StringBuilder();
	      for (int i = 0; i < array.length; ++i)
	      {
	        // OR-ing with 0x100 forces three hex digits, and substring keeps the last two. For
	        // example, byte 0x0A gives "10a" and then "0a", so 16 MD5 bytes give 32 characters.
	        sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1, 3));
	      }
	      return sb.toString();
	    }
	    catch (NoSuchAlgorithmException e)
	    {
	      // ignore
	    }
	    // This is reached only when MD5 is unavailable, and then the fingerprint fields become
	    // null.
	    return null;
	  }

	  @Override
	  public int hashCode()
	  {
	    final String s = getFingerprint();
	    int h = 0;
	    // The hash is the sum of the character codes, e.g. "ab" gives 97 + 98 = 195. An empty
	    // fingerprint skips the loop and yields FALLBACK_HASH.
	    for (int i = 0; i < s.length(); ++i)
	    {
	      h += s.charAt(i);
	      if (i == s.length() - 1)
	      {
	        return h;
	      }
	    }
	    return FALLBACK_HASH;
	  }

	  @Override
	  public boolean equals(Object obj)
	  {
	    return (obj == null || obj.getClass() != getClass())
	      ? false
	      : (obj.hashCode() == hashCode());
	  }

	  public static String getFullVersion()
	  {
	      // The format is VERSION-BUILD_TYPE (BUILD_ID).
	      return VERSION + "-" + BUILD_TYPE + " (" + BUILD_ID + ")";
	  }

	  public static String getBaseVersion()
	  {
	    return VERSION;
	  }

	  public static String getVersion()
	  {
	    return VERSION;
	  }

	  public static String getBuildId()
	  {
	    return BUILD_ID;
	  }
	  
	  /**
	   * @return the build type
	   */
	  public static String getBuildType()
	  {
	    return BUILD_TYPE;
	  }

	  /**
	   * @return FINGERPRINT the fingerprint hex value
	   */
	  public static String getFingerprint()
	  {
	    return FINGERPRINT;
	  }

	  /**
	   * @return user fingerprint hex value
	   */
	  public static String getUserFingerprint()
	  {
	    return USER_FINGERPRINT;
	  }

	}
