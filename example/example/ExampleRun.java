/*
 * Drives HostActivity under Robolectric against a local HTTP server and prints what the ads code
 * put on screen. It points both server URLs at that server and gives the app its key and secret as
 * meta-data. It then creates the activity and opens the catalog, the interstitial, the video and
 * the offerwall in turn. Every server reply comes back as a main-looper message, so settle() runs
 * between steps. At the end it prints each request the server holds in its requests list, then
 * stops the server.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.R;
import com.dornelio.activity.AppCatalog;
import com.dornelio.command.Command;
import com.jalrotra.internal.net.StatsRequestController;

import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * Runs HostActivity under Robolectric against the stand-in server and prints what the SDKs showed.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    @Test
    public void run() throws Exception {
        StandInServer server = new StandInServer(0, 3, Path.of("stubs/data/apps.tsv"));
        // Both URLs are static fields read when each request is made: Command.fetch resolves
        // against SERVER_URL and StatsRequestThread.post opens StatsRequestController.SERVER_URL.
        // Setting them before the activity exists means even the first request goes to the local
        // port. SERVER_URL keeps its trailing slash so that relative calls such as "apps?..." are
        // appended to it rather than replacing a path segment.
        Command.SERVER_URL = "http://127.0.0.1:" + server.port() + "/";
        StatsRequestController.SERVER_URL = Command.SERVER_URL + "stat3.php";

        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class);
        Bundle metaData = new Bundle();
        metaData.putString("MORE_EXCHANGE_KEY", "example-key");
        metaData.putString("MORE_EXCHANGE_SECRET", "example-secret");
        HostActivity host = controller.get();
        // The meta-data has to be in place before setup() runs onCreate, because registration
        // looks up the exchange key there. DorneLioTest shows that with no meta-data the key stays
        // null.
        shadowOf(host.getPackageManager()).getInternalMutablePackageInfo(host.getPackageName()).applicationInfo.metaData = metaData;
        controller.setup();
        // Registration's requests run on worker threads, so the notification is only posted after
        // settle() has handled their replies.
        settle();

        NotificationManager notifications = (NotificationManager) host.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each notification's content intent holds the store URI that NotificationAd built with
        // Util.marketIntent.
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            System.out.println("notification: " + shadowOf(notification.contentIntent).getSavedIntent().getData());
        }

        host.showCatalog();
        // showCatalog only records an intent for AppCatalog. Robolectric does not launch it, so
        // the activity is built from the next started intent.
        AppCatalog catalog = Robolectric.buildActivity(AppCatalog.class, shadowOf(host).getNextStartedActivity()).setup().get();
        settle();
        ListView list = (ListView) catalog.findViewById(R.id.moreList);
        // Passing null as the convertView makes the adapter inflate a fresh row on every call.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            System.out.println("catalog: " + text(row, R.id.dorneLioListitemAppName) + " by "
                    + text(row, R.id.dorneLioListitemAppVendor) + ", " + text(row, R.id.dorneLioListitemAppPrice));
        }

        host.showInterstitial();
        // The latest dialog may be null or not showing. InterstitialAd shows nothing until an
        // advertiser image has loaded, or while the show interval has not passed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("interstitial shown: " + (dialog != null && dialog.isShowing()));

        host.showVideo();
        host.showOffers();
        // Pausing and then resuming runs HostActivity's forwarding to the video and offerwall
        // SDKs. The settle() that follows lets any outstanding requests finish before the server
        // log is printed.
        controller.pause().resume();
        settle();
        for (String request : server.requests) {
            System.out.println("server got: " + request);
        }
        server.stop();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Runs 50 rounds of idle() plus a 20 ms sleep, about one second in all. idle() runs only the
     * messages already queued on the main looper, and the sleep gives worker threads time to post
     * their replies for the next round.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
