// Stand-in for the copy of commons-io that 1.12 servers bundle; it hands on to commons-io.
package org.bukkit.craftbukkit.libs.org.apache.commons.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IOUtils {

    private IOUtils() {
    }

    public static int copy(InputStream input, OutputStream output) throws IOException {
        return org.apache.commons.io.IOUtils.copy(input, output);
    }
}
