/*
 * Pins VersionInfo's full version and its two MD5 fingerprints. It also checks that equals holds
 * between two new instances and is false for null and for a String, even one that matches the
 * version number.
 */
package org.quatenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class VersionInfoTest {

    @Test
    void fullVersionAndFingerprints() {
        assertEquals("1.0.0-SNAPSHOT (0325.042639)", VersionInfo.getFullVersion());
        assertEquals("d5f046244724eda1771de2b2f9a7589a", VersionInfo.getFingerprint(), "MD5 of 1.0.00325.042639");
        assertEquals("30fd67dc8bc571cec55c2e7d1b19362f", VersionInfo.getUserFingerprint(), "MD5 of the user token");
    }

    @Test
    void equalsComparesInstancesOfTheClass() {
        VersionInfo info = new VersionInfo();
        // Two separately made instances compare equal, so equals does not rest on identity.
        assertTrue(info.equals(new VersionInfo()));
        assertFalse(info.equals(null));
        // An object of another type is never equal, even when its text matches the version number.
        assertFalse(info.equals("1.0.0"));
    }
}
