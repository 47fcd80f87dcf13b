/*
 * Closeable source that reads into a ByteBuffer from a position set by seek.
 */
package com.e.io;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;

public interface SeekableReader extends Closeable {
    void seek(long offset) throws IOException;
    int read(ByteBuffer buffer) throws IOException;
}
