/*
 * Covers small helpers shared by the ad code: launching intents, binding remote services off the
 * main thread, file and stream utilities, and choosing device information by maker. Each test
 * reads Robolectric's shadow of the application to see which activities were started and which
 * services were bound.
 */
package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.meldaren.mi.Wait;

import com.miui.zeus.mimo.sdk.action.RemoteInstallProxy;
import com.xiaomi.ad.common.device.DeviceFactory;
import com.xiaomi.ad.common.device.DeviceInfo;
import com.xiaomi.ad.common.device.DeviceInfoImpl;
import com.xiaomi.ad.common.io.FileUtil;
import com.xiaomi.ad.common.io.IoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SharedPiecesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void appIntentLauncherStartsUrisAndRefusesNull() {
        AppIntentLauncher launcher = new AppIntentLauncher();
        assertTrue(launcher.launchUri(app, "game://open"));
        // getNextStartedActivity removes the intent it returns, so the null on the next line shows
        // that exactly one activity was started.
        assertEquals("game://open", shadowOf(app).getNextStartedActivity().getDataString());
        assertNull(shadowOf(app).getNextStartedActivity());

        // The target package is not installed, yet the launch still succeeds, and the started
        // intent carries no package.
        assertTrue(launcher.launchUriWithPackage(app, "game://open", "com.not.installed"));
        assertNull(shadowOf(app).getNextStartedActivity().getPackage());

        assertFalse(launcher.launchIntent(app, null));
    }

    @Test
    public void remoteInstallProxyGivesFalseWhenBindFailsAndNeverBindsOnMainThread() throws Exception {
        // This makes the proxy's bind fail, which is what makes openApp answer false.
        shadowOf(app).declareActionUnbindable("");
        RemoteInstallProxy proxy = new RemoteInstallProxy(app);

        // On a background thread, a failed bind gives false within a second, and one connection
        // attempt is recorded.
        assertFalse(ThreadUtils.BACKGROUND_EXECUTOR.submit(() -> proxy.openApp("v", "com.example.shop", "game://open"))
            .get(1, TimeUnit.SECONDS));
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        // On the main thread, openApp throws before binding, which is why the count stays at one.
        assertThrows(RuntimeException.class, () -> proxy.openApp("v", "com.example.shop", "game://open"));
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
    }

    @Test
    public void bindWithoutTimeoutAnswersNullWhenTheBinderCannotBeResolved() throws Exception {
        ServiceBindingFuture<Boolean, RemoteInstallProxy.IRemoteInstallService> binding =
            new ServiceBindingFuture<Boolean, RemoteInstallProxy.IRemoteInstallService>(app, RemoteInstallProxy.IRemoteInstallService.class) {
                @Override
                public Boolean fromService(RemoteInstallProxy.IRemoteInstallService service) {
                    return true;
                }
            };
        // No service is registered for this package, so the binder never resolves. Wait pumps the
        // main looper in case the bind needs it.
        Future<Boolean> answer = ThreadUtils.BACKGROUND_EXECUTOR.submit(() -> binding.bind(new Intent("remote.install").setPackage("com.example.remote")));
        Wait.until(answer::isDone);
        assertNull(answer.get());
    }

    @Test
    public void fileAndStreamHelpers() {
        File file = new File(app.getFilesDir(), "note.txt");
        assertFalse(FileUtil.fileExists(file.getPath()));
        assertTrue(FileUtil.writeString("hello", file));
        assertEquals("hello", FileUtil.readFile(file));
        assertTrue(FileUtil.fileExists(file.getPath()));
        // Writing null bytes reports false and does not throw.
        assertFalse(FileUtil.writeBytes(null, file));

        // Each byte becomes two lowercase hex digits with a leading zero: 0 gives 00, 0x0f gives
        // 0f and 0xa0 gives a0, which together make 000fa0.
        assertEquals("000fa0", IoUtil.toHex(new byte[]{0, 0x0f, (byte) 0xa0}));
        assertArrayEquals("abc".getBytes(), IoUtil.readStream(new ByteArrayInputStream("abc".getBytes())));
    }

    @Test
    public void deviceFactoryPicksTheMakersDeviceInfo() {
        // Robolectric resets ShadowBuild between tests, so this maker setting does not leak into
        // other tests.
        ShadowBuild.setManufacturer("XIAOMI");
        assertTrue(DeviceFactory.create() instanceof DeviceInfoImpl);
        ShadowBuild.setManufacturer("Google");
        // For other makers the exact base class is created, not a subclass.
        assertSame(DeviceInfo.class, DeviceFactory.create().getClass());
    }
}
