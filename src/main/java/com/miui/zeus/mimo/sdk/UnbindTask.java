/*
 * Releases the owner's service connection after the result has been delivered, either immediately
 * or after the owner's delay, and then logs the service class and interface.
 */
package com.miui.zeus.mimo.sdk;

import mimo_1011.strings.codec.StringDecoder;

public class UnbindTask extends LoggedTask {
    public final ServiceBindingFuture owner;

    public UnbindTask(ServiceBindingFuture owner, String logTag, String method) {
        super(logTag, method);
        this.owner = owner;
    }

    @Override
    public void execute() {
        // The owner is passed as the connection because the owner was the ServiceConnection given
        // to bindService.
        this.owner.getContext().unbindService(this.owner);
        Logger.debug(StringDecoder.decode(new byte[]{}, ""), new StringBuilder().append(StringDecoder.decode(new byte[]{}, "")).append(this.owner.getServiceClass()).append(StringDecoder.decode(new byte[]{}, "")).append(this.owner.getService()).append(StringDecoder.decode(new byte[]{}, "")).toString());
    }
}
