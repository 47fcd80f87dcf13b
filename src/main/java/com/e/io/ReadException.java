/*
 * Checked IOException subtype for read failures, with or without a message.
 */
package com.e.io;

import java.io.IOException;

public final class ReadException extends IOException {

    public ReadException(String message) {
        super(message);
    }

    public ReadException() {
    }
}
