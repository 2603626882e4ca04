package support;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.dornelio.DorneLio;
import com.dornelio.command.Command;
import com.jalrotra.internal.net.StatsRequestController;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * A host Activity whose manifest carries the exchange's key and secret, and the stand-in server
 * (video limit 2) that both SDKs talk to.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    /**
     * Resolved against the working directory, so tests must run from the project root.
     */
    protected static final Path APPS = Path.of("stubs/data/apps.tsv");
    protected StandInServer server;
    protected Activity activity;

    @Before
    public void startServer() throws Exception {
        serve(APPS);
        activity = Robolectric.setupActivity(Activity.class);
        Bundle metaData = new Bundle();
        metaData.putString("MORE_EXCHANGE_KEY", "key-1");
        metaData.putString("MORE_EXCHANGE_SECRET", "secret-1");
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = metaData;
    }

    /** Starts a server on these apps and points both SDKs at it. */
    protected void serve(Path apps) throws Exception {
        // Port 0 lets the system pick a free port, which port() then reads; 2 is the video limit.
        server = new StandInServer(0, 2, apps);
        Command.SERVER_URL = "http://127.0.0.1:" + server.port() + "/";
        // Stats go to stat3.php on the same server, which treats every POST as stats.
        StatsRequestController.SERVER_URL = Command.SERVER_URL + "stat3.php";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** DorneLio's state starts over, as in a new process of the host; its prefs stay. */
    protected static void newProcess() throws Exception {
        for (String name : new String[] { "hasCalledRegister", "Key", "Secret" }) {
            Field field = DorneLio.class.getDeclaredField(name);
            field.setAccessible(true);
            // Only static fields change, so stored preferences survive; a renamed field makes this
            // throw NoSuchFieldException.
            field.set(null, name.equals("hasCalledRegister") ? false : null);
        }
    }

    /** Runs the main looper until the condition holds; fails after 5 seconds. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 seconds; each round runs the main looper's pending
        // tasks, so callbacks posted there take place.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** How many requests the server got that start with the given call. */
    protected long count(String call) {
        // Streaming over a synchronized list isn't atomic, so holding its lock keeps server
        // threads from adding during the count.
        synchronized (server.requests) {
            return server.requests.stream().filter(r -> r.startsWith(call)).count();
        }
    }
}
