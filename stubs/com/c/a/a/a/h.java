package com.c.a.a.a;

import android.content.Context;
import android.os.Handler;

/**
 * Stand-in for the store licence client (obfuscated name kept). No licence server can be reached
 * here, so every check is refused: the callback later receives the not-licensed code, never the
 * retry code 291 and never allow.
 */
public class h {

    private static final int NOT_LICENSED = 0x0231;

    private final Handler handler;

    public h(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    /**
     * Starts a check; its answer arrives asynchronously, as from the server.
     */
    public void a(final l callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.a(NOT_LICENSED);
            }
        });
    }

    /**
     * Called on destroy: answers still pending are dropped.
     */
    public void a() {
        handler.removeCallbacksAndMessages(null);
    }
}
