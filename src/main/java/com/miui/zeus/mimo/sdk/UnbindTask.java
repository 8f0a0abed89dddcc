package com.miui.zeus.mimo.sdk;

public class UnbindTask extends LoggedTask {
    public final ServiceBindingFuture owner;

    public UnbindTask(ServiceBindingFuture owner, String logTag, String method) {
        super(logTag, method);
        this.owner = owner;
    }

    @Override
    public void execute() {
        this.owner.getContext().unbindService(this.owner);
        Logger2.debug(mimo_1011.s.s.s.d(new byte[]{}, ""), new StringBuilder().append(mimo_1011.s.s.s.d(new byte[]{}, "")).append(this.owner.getServiceClass()).append(mimo_1011.s.s.s.d(new byte[]{}, "")).append(this.owner.getService()).append(mimo_1011.s.s.s.d(new byte[]{}, "")).toString());
    }
}
