package org.io.threshold;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 
 *  @brief Abstract output stream that tracks how many number of bytes it outputs and lets you know when a given number of bytes has been breached. Clients can override method to react to breach of the given threshold.

 */
public abstract class ThresholdOutputStream extends OutputStream {

   

    /**
     * Threshold
     */
    private final int threshold;

    /**
     * Byte counter
     */
    private long byteCount;

    /**
     * Has the threshold been exceeded?
     */
    private boolean thresholdExceeded;

    /**
     * Constructs an instance with the specified threshold
     * 
     * @param threshold
     *            threshold to be used
     */
    public ThresholdOutputStream(final int threshold) {
        // No check is made on the value, so a threshold of 0 or a negative one fires on the first
        // non-empty write.
        this.threshold = threshold;
    }

   
    @Override
    public void write(final int b) throws IOException {
        // The check runs before the write, so onThresholdExceeded can change what openDelegate
        // returns before the crossing bytes go out.
        checkThreshold(1);
        openDelegate().write(b);
        // The count only grows after the delegate write returns, so bytes from a write that throws
        // are not counted.
        byteCount++;
    }

  
    @Override
    public void write(final byte[] b) throws IOException {
        // A null array throws NullPointerException here, before any delegate is opened.
        checkThreshold(b.length);
        openDelegate().write(b);
        byteCount += b.length;
    }

   
    @Override
    public void write(final byte[] b, final int off, final int len) throws IOException {
        // The check uses len, not the array length, so only the bytes written in this call count.
        checkThreshold(len);
        openDelegate().write(b, off, len);
        byteCount += len;
    }

   
    @Override
    public void flush() throws IOException {
        openDelegate().flush();
    }

    
    @Override
    public void close() throws IOException {
        // A failing flush is swallowed so that the delegate still gets closed.
        try {
            flush();
        } catch (final IOException ignored) {
            // ignore
        }
        openDelegate().close();
    }

    /**
     * Returns the threshold used for this stream
     * 
     * @return the threshold value
     */
    public int getThreshold() {
        return threshold;
    }

    /**
     * Returns the number of bytes written to this stream
     * 
     * @return the current byte count
     */
    public long getByteCount() {
        return byteCount;
    }

    /**
     * Returns true if the current number of bytes is larger than the configured threshold
     * 
     * @return true if the stream is over the threshold
     */
    public boolean isOverThreshold() {
        // This is strictly greater: with threshold 10, a count of exactly 10 is not over.
        return byteCount > threshold;
    }

    /**
     *
     * Check the current number of bytes written to this stream and trigger the underlying event mechanism if the threshold is reached during this write operation
     * 
     * @param count
     *            number of bytes written in the current operation
     * @throws IOException
     *             if the underlying stream cannot be opened
     */
    protected void checkThreshold(final int count) throws IOException {
        // This fires once per crossing. With threshold 10, count 8 and a 3-byte write it fires (11
        // > 10), but a 2-byte write does not (10). It stays silent until resetCount.
        if (!thresholdExceeded && (byteCount + count > threshold)) {
            thresholdExceeded = true;
            onThresholdExceeded();
        }
    }

    /**
     * Resets the threshold counter to zero
     */
    protected void resetCount() {
        // Clearing the flag re-arms checkThreshold so the next crossing fires again.
        thresholdExceeded = false;
        byteCount = 0;
    }

    /**
     * Set the byte count manually
     * 
     * @param count
     *            new value for byte count
     */
    protected void setByteCount(final long count) {
        // This does not touch the exceeded flag, so lowering the count does not re-arm the event.
        this.byteCount = count;
    }

    /**
     * Returns an output stream that can be used for this stream if appropriate
     * 
     * @return OutputStream delegate
     * @throws IOException
     *             in case the delegate cannot be opened
     */
    protected abstract OutputStream openDelegate() throws IOException;

    /**
     * Called if the number of written bytes has reached the defined threshold. The result of {@code getByteCount()} can be used to get the current number of bytes that has been written
     * 
     * @throws IOException
     *             in case of an IO error
     */
    protected abstract void onThresholdExceeded() throws IOException;

}
