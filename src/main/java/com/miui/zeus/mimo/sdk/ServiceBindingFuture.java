/*
 * Binds to an Android service from a worker thread and blocks until a result derived from the
 * service's interface is ready. bindAndAwait either reuses an interface cached for the service
 * class or calls bindService and waits on this FutureTask. onServiceConnected hands the binder to
 * a ConnectTask on a background executor, which resolves the interface, calls the subclass's
 * fromService through handleService, completes the future and schedules an UnbindTask. The static
 * connectedServices map is shared by all instances and keyed by service class; entries are added
 * only when caching is enabled and are removed when the remote binder dies. Failures are logged
 * and reported to an optional Listener instead of being thrown, and they leave the result null.
 */
package com.miui.zeus.mimo.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import mimo_1011.strings.codec.StringDecoder;

public abstract class ServiceBindingFuture<T, S extends IInterface> extends FutureTask<T> implements ServiceConnection {
    private static final String logTag = StringDecoder.decode(new byte[]{}, "");
    /**
     * Shared across instances and threads: it is written from the background executor and from
     * death callbacks, and read on the caller's thread, so a concurrent map is used.
     */
    private static final Map<Class, IInterface> connectedServices = new ConcurrentHashMap();
    private Class<S> serviceClass;
    private Context context;
    /**
     * Set by ConnectTask after a successful resolution; it stays null when resolution or
     * fromService fails.
     */
    private T result;
    /**
     * A value of zero or less unbinds at once on the thread that delivered the result.
     */
    private int delayMillis;
    private Listener listener;
    /**
     * Used only to log the elapsed time in handleService.
     */
    private long startTime;
    /**
     * Defaults to false, so without setCacheEnabled(true) the shared map is neither read nor
     * written.
     */
    private boolean cacheEnabled;
    private S service;

    /**
     * Callbacks run on the thread where the failure happens: onTimeout and onBindFailed on the
     * caller's thread, onResolveFailed on the background executor, and onProcessFailed on either.
     */
    public interface Listener {
        void onBindFailed();

        void onTimeout();

        void onProcessFailed(Throwable th);

        void onResolveFailed(Throwable th);
    }

    /**
     * A cached interface makes this run on the caller's thread; otherwise it runs on the
     * background executor. Any exception it throws is caught in handleService.
     */
    public abstract T fromService(S s) throws RemoteException;

    public ServiceBindingFuture(Context context, Class<S> cls) {
        // The task itself never runs; the result is set once the service has answered.
        super(() -> {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, ""));
        });
        this.context = context;
        this.serviceClass = cls;
        Logger.debug(StringDecoder.decode(new byte[]{}, ""), new StringBuilder().append(StringDecoder.decode(new byte[]{}, "")).append(cls.getPackage().toString()).append(cls).toString());
    }

    /**
     * Each setter returns this, so configuration can be chained before calling bind.
     */
    public ServiceBindingFuture setDelayMillis(int delayMillis) {
        this.delayMillis = delayMillis;
        return this;
    }

    public ServiceBindingFuture setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public ServiceBindingFuture setCacheEnabled(boolean enabled) {
        this.cacheEnabled = enabled;
        return this;
    }

    /**
     * A timeout of 0 selects the untimed get(), so this waits with no limit.
     */
    public T bind(Intent intent) {
        return bindAndAwait(intent, 0);
    }

    public T bindAndAwait(Intent intent, long millis) {
        // onServiceConnected is delivered on the main thread, so blocking that thread here would
        // stop the connection from ever completing the future.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, ""));
        }
        this.startTime = System.currentTimeMillis();
        S cachedService = getCachedService();
        this.service = cachedService;
        T result = null;
        // With a cached interface, binding is skipped: no unbind is scheduled and this future is
        // never completed.
        if (cachedService != null) {
            return handleService(cachedService);
        }
        // A false return means the bind was refused; the listener is told through onBindFailed and
        // null is returned.
        if (getContext().bindService(intent, this, Context.BIND_AUTO_CREATE)) {
            try {
                // For example, millis 500 waits at most half a second, while 0 or -1 waits
                // indefinitely.
                if (millis <= 0) {
                    result = get();
                } else {
                    result = get(millis, TimeUnit.MILLISECONDS);
                }
            } catch (TimeoutException e) {
                Logger.error(logTag, new StringBuilder().append(StringDecoder.decode(new byte[]{}, "")).append(getServiceClass()).append(StringDecoder.decode(new byte[]{}, "")).toString(), e);
                if (this.listener != null) {
                    this.listener.onTimeout();
                }
            } catch (Exception e2) {
                Logger.error(logTag, new StringBuilder().append(StringDecoder.decode(new byte[]{}, "")).append(getServiceClass()).toString(), e2);
                if (this.listener != null) {
                    this.listener.onProcessFailed(e2);
                }
            }
        } else {
            Logger.error(logTag, new StringBuilder().append(StringDecoder.decode(new byte[]{}, "")).append(getServiceClass()).toString());
            if (this.listener != null) {
                this.listener.onBindFailed();
            }
        }
        return result;
    }

    /**
     * Returns null when caching is off or no interface is stored for this class; the unchecked
     * cast relies on the map being keyed by the class the interface was resolved for.
     */
    private S getCachedService() {
        if (cacheEnabled) {
            IInterface iInterface = connectedServices.get(getServiceClass());
            if (iInterface != null) {
                Logger.debug(logTag, new StringBuilder().append(StringDecoder.decode(new byte[]{}, "")).append(getServiceClass()).append(StringDecoder.decode(new byte[]{}, "")).append(iInterface).append(StringDecoder.decode(new byte[]{}, "")).toString());
                return (S) iInterface;
            }
        }
        return null;
    }

    /**
     * Called by ConnectTask on the background executor. It appends a suffix to the service class's
     * canonical name, loads that class and invokes one of its static IBinder methods with a null
     * receiver. Any failure returns false, so no result is computed.
     */
    boolean resolveService(IBinder iBinder) {
        try {
            Logger.debug(logTag, getServiceClass().getCanonicalName());
            // Obtains the interface for the binder through a static factory method found by reflection
            service = (S) Class.forName(new StringBuilder().append(getServiceClass().getCanonicalName()).append(StringDecoder.decode(new byte[]{}, "")).toString()).getDeclaredMethod(StringDecoder.decode(new byte[]{}, ""), IBinder.class).invoke(null, iBinder);
            Logger.debug(logTag, new StringBuilder().append(StringDecoder.decode(new byte[]{}, "")).append(getServiceClass()).append(StringDecoder.decode(new byte[]{}, "")).append(iBinder).append(StringDecoder.decode(new byte[]{}, "")).toString());
            // This must follow the assignment because registerService caches getService(). A
            // RemoteException from linkToDeath is caught below and fails resolution, even though
            // service is already set.
            registerService(iBinder);
            return true;
        } catch (Exception e) {
            Logger.error(logTag, new StringBuilder().append(StringDecoder.decode(new byte[]{}, "")).append(getServiceClass()).toString(), e);
            if (this.listener != null) {
                this.listener.onResolveFailed(e);
            }
            return false;
        }
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // Moves the reflective lookup and fromService off the main thread, which delivers this
        // callback.
        ThreadUtils.BACKGROUND_EXECUTOR.execute(new ConnectTask(this, logTag, StringDecoder.decode(new byte[]{}, ""), iBinder));
    }

    /**
     * If fromService throws, this returns null after onProcessFailed. The logged time counts from
     * the start of bindAndAwait, so for a fresh bind it includes the connection wait.
     */
    T handleService(S s) {
        T result = null;
        try {
            result = fromService(s);
        } catch (Exception e) {
            Logger.error(logTag, new StringBuilder().append(StringDecoder.decode(new byte[]{}, "")).append(getServiceClass()).toString(), e);
            if (this.listener != null) {
                this.listener.onProcessFailed(e);
            }
        }
        Logger.debug(logTag, new StringBuilder().append(StringDecoder.decode(new byte[]{}, "")).append(getServiceClass()).append(StringDecoder.decode(new byte[]{}, "")).append(System.currentTimeMillis() - this.startTime).append(StringDecoder.decode(new byte[]{}, "")).toString());
        return result;
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
    }

    /**
     * Runs only with caching on. It links a death recipient that removes this class's entry when
     * the remote process dies, then stores the interface so later instances reuse it; a later
     * registration for the same class overwrites the entry.
     */
    private void registerService(IBinder iBinder) throws RemoteException {
        if (this.cacheEnabled) {
            iBinder.linkToDeath(new IBinder.DeathRecipient() {
                @Override
                public void binderDied() {
                    Logger.warn(StringDecoder.decode(new byte[]{}, ""), new StringBuilder().append(StringDecoder.decode(new byte[]{}, "")).append(ServiceBindingFuture.this.getServiceClass()).append(StringDecoder.decode(new byte[]{}, "")).append(ServiceBindingFuture.this.service).append(StringDecoder.decode(new byte[]{}, "")).toString());
                    ServiceBindingFuture.connectedServices.remove(ServiceBindingFuture.this.getServiceClass());
                }
            }, 0);
            Logger.debug(logTag, new StringBuilder().append(StringDecoder.decode(new byte[]{}, "")).append(getServiceClass()).append(StringDecoder.decode(new byte[]{}, "")).append(getService()).append(StringDecoder.decode(new byte[]{}, "")).toString());
            connectedServices.put(getServiceClass(), getService());
        }
    }

    /**
     * A positive delay, such as 3000, posts the unbind through MainHandler so the connection stays
     * open for three more seconds; otherwise the unbind runs immediately on the current thread.
     */
    void scheduleUnbind() {
        LoggedTask unbindTask = new UnbindTask(this, logTag, StringDecoder.decode(new byte[]{}, ""));
        if (this.delayMillis > 0) {
            MainHandler.getHandler().postDelayed(unbindTask, this.delayMillis);
        } else {
            unbindTask.run();
        }
    }

    /**
     * Wakes every thread blocked in get(); FutureTask ignores any set after the first completion.
     */
    void complete(T value) {
        set(value);
    }

    public Class<S> getServiceClass() {
        return this.serviceClass;
    }

    public Context getContext() {
        return this.context;
    }

    public T getResult() {
        return this.result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public S getService() {
        return this.service;
    }

    /**
     * Reports presence in the shared map for any instance, whatever that instance's cacheEnabled
     * flag is.
     */
    public static boolean hasCachedService(Class serviceClass) {
        return connectedServices.containsKey(serviceClass);
    }
}
