package app.testing;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import app.network.HostSettings;
import server.StandInServer;

/** What the tests share: the stand-in server the app is pointed at, and a wait that runs the main looper. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Starts the stand-in server (once) and points the app's hosts at it; the application applies it at start. */
    public static void useStandInServer() throws Exception {
        int port = StandInServer.start();
        System.setProperty(HostSettings.SERVER_PROPERTY, "http://127.0.0.1:" + port);
        HostSettings.apply();
    }

    /** Runs the main looper until the condition holds, for at most the given seconds. */
    public static boolean waitUntil(BooleanSupplier condition, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }
}
