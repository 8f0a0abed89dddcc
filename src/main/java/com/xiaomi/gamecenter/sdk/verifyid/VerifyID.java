/*
 * Keeps one process-wide verified flag and a list of listeners, all static. Callers add listeners,
 * and the verifying side reads them back and clears them.
 */
package com.xiaomi.gamecenter.sdk.verifyid;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// The player's real-name verification: whether it is done, and who waits for it.
public final class VerifyID {
    /**
     * Duplicates are kept, so a listener added twice is told twice. Iterating is not disturbed by
     * adds from other threads.
     */
    private static final List<OnRealNameVerifyProcessListener> LISTENERS = new CopyOnWriteArrayList<>();
    /**
     * volatile makes a change made on one thread visible to readers on any other thread.
     */
    private static volatile boolean verified;

    private VerifyID() {
    }

    public static void addListener(OnRealNameVerifyProcessListener listener) {
        LISTENERS.add(listener);
    }

    /**
     * The live list is returned, so callers see later adds and clears.
     */
    public static List<OnRealNameVerifyProcessListener> getListeners() {
        return LISTENERS;
    }

    public static void clearListeners() {
        LISTENERS.clear();
    }

    public static boolean isVerified() {
        return verified;
    }

    public static void setVerified(boolean verified) {
        VerifyID.verified = verified;
    }
}
