package com.miui.zeus.mimo.sdk.action;

import android.content.Context;
import android.content.Intent;
import android.os.IInterface;
import android.os.RemoteException;

import com.miui.zeus.mimo.sdk.ServiceBindingFuture;

import mimo_1011.strings.codec.StringDecoder;

// Asks the system's remote install service to open an app; the service is not part of this app.
public class RemoteInstallProxy {
    private static final long TIMEOUT_MS = 3000L;

    private final Context context;

    public interface IRemoteInstallService extends IInterface {
        boolean openApp(String validationInfo, String packageName, String deepLink) throws RemoteException;
    }

    public RemoteInstallProxy(Context context) {
        this.context = context;
    }

    /**
     * The caller waits for bindAndAwait, which is given TIMEOUT_MS (3 seconds) to bind the service
     * and get its answer.
     */
    public boolean openApp(final String validationInfo, final String packageName, final String deepLink) {
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""));
        intent.setPackage(StringDecoder.decode(new byte[]{}, ""));
        // The anonymous subclass supplies the one call made on the bound service and passes the
        // three arguments through unchanged.
        Boolean result = new ServiceBindingFuture<Boolean, IRemoteInstallService>(context, IRemoteInstallService.class) {
            @Override
            public Boolean fromService(IRemoteInstallService service) throws RemoteException {
                return service.openApp(validationInfo, packageName, deepLink);
            }
        }.bindAndAwait(intent, TIMEOUT_MS);
        // Any result other than TRUE, null included, counts as failure.
        return Boolean.TRUE.equals(result);
    }
}
