package com.miui.zeus.mimo.sdk;

import java.util.UUID;

public final class IdGenerator {
    private IdGenerator() {
    }

    public static String generate() {
        // Returns a new random 36-character UUID string on every call.
        return UUID.randomUUID().toString();
    }
}
