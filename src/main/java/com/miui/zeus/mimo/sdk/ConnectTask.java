/*
 * Runs after a service connects: it resolves the binder into the owner's service interface,
 * computes and stores the owner's result, releases the owner's waiting future and then arranges
 * the unbind.
 */
package com.miui.zeus.mimo.sdk;

import android.os.IBinder;

public class ConnectTask extends LoggedTask {
    public final ServiceBindingFuture owner;
    public final IBinder binder;

    public ConnectTask(ServiceBindingFuture owner, String tag, String method, IBinder binder) {
        super(tag, method);
        this.owner = owner;
        this.binder = binder;
    }

    @Override
    public void execute() {
        if (this.owner.resolveService(this.binder)) {
            this.owner.setResult(this.owner.handleService(this.owner.getService()));
        }
        // This runs even when resolution failed, so a caller blocked in get() is still released,
        // with null if no result was stored.
        this.owner.complete(this.owner.getResult());
        this.owner.scheduleUnbind();
    }
}
