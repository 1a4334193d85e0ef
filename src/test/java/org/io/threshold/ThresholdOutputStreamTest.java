/*
 * Checks that ThresholdOutputStream counts bytes across all three write forms and passes each byte
 * to the delegate from openDelegate. It calls onThresholdExceeded only when the count first goes
 * past the threshold of 10, and again after resetCount.
 */
package org.io.threshold;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import org.junit.jupiter.api.Test;

class ThresholdOutputStreamTest {

    /**
     * Counts threshold callbacks and keeps the bytes in memory, so the test can check both the
     * callback count and what reached the delegate.
     */
    private static class Counting extends ThresholdOutputStream {

        private final ByteArrayOutputStream delegate = new ByteArrayOutputStream();
        private int exceeded;

        Counting() {
            super(10);
        }

        @Override
        protected OutputStream openDelegate() {
            return delegate;
        }

        @Override
        protected void onThresholdExceeded() {
            exceeded++;
        }
    }

    @Test
    void toldOnceWhenPassingThresholdAndAgainAfterReset() throws Exception {
        Counting stream = new Counting();
        stream.write(new byte[8]);
        stream.write(new byte[2], 0, 2);
        // 8 + 2 = 10 bytes equals the threshold and does not pass it. The single byte below makes
        // 11 and fires once; the next 5 (16) do not fire again.
        assertEquals(0, stream.exceeded, "10 bytes is not over 10");
        stream.write(1);
        stream.write(new byte[5]);
        assertEquals(1, stream.exceeded);
        // After the reset the count starts from 0. One write of 11 bytes passes 10 and fires the
        // second callback.
        stream.resetCount();
        stream.write(new byte[11]);
        assertEquals(2, stream.exceeded);
        // 8 + 2 + 1 + 5 + 11 = 27. resetCount clears only the count, not what the delegate already
        // holds.
        assertEquals(27, stream.delegate.size());
    }
}
