/*
 * Base for background work whose failures are logged under a tag and a method name instead of
 * escaping.
 */
package com.miui.zeus.mimo.sdk;

public abstract class LoggedTask implements Runnable {
    private final String tag;
    private final String method;

    public LoggedTask(String tag, String method) {
        this.tag = tag;
        this.method = method;
    }

    public abstract void execute();

    @Override
    public void run() {
        // Catches Throwable, so errors also end in the log and never reach the executor's thread.
        try {
            execute();
        } catch (Throwable th) {
            Logger.error(tag, method, th);
        }
    }
}
