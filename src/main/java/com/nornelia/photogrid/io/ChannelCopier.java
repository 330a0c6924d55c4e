package com.nornelia.photogrid.io;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

/**
 * A collection of utility functions for copying a stream of data from a
 * {@link ReadableByteChannel} to a {@link WritableByteChannel}.
 *
 */
public final class ChannelCopier
{
    /**
     * Copies bytes from <code>in</code> to <code>out</code>.
     *
     * @param in    a readable byte channel from which bytes are read.
     * @param out   a writable byte channel to which bytes are written.
     */
    public static void copy(final ReadableByteChannel in, final WritableByteChannel out) throws IOException
    {
        // A 16 KiB direct buffer is reused for the whole copy; its size bounds how much each read
        // can take in one go.
        final ByteBuffer buf = ByteBuffer.allocateDirect(16 * 1024);

        // A read may return 0 without reaching end of stream, so only -1 ends this loop.
        while (in.read(buf) != -1)
        {
            buf.flip();
            out.write(buf);
            // compact() keeps any bytes the last write did not take and moves them to the front,
            // so a partial write loses no data.
            buf.compact();
        }

        // After end of stream, bytes left over from partial writes are still in the buffer and
        // must be drained here.
        buf.flip();
        while (buf.hasRemaining())
        {
            out.write(buf);
        }
    }
}
