/*
 * Pins the full version text VersionInfo reports and its two MD5 fingerprints, written as 32
 * lowercase hex digits. Changing the version or either hashed input breaks it.
 */
package org.lorrabex.info;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class VersionInfoTest {

    @Test
    void fullVersionAndFingerprints() {
        assertEquals("1.0.0-SNAPSHOT (0903.161442)", VersionInfo.getFullVersion());
        assertEquals("07cdcd78ce99476052a82dad52b6f1be", VersionInfo.getVersionHash(), "MD5 of 1.0.00903.161442");
        assertEquals("30fd67dc8bc571cec55c2e7d1b19362f", VersionInfo.getUserHash(), "MD5 of the user token");
    }
}
