/*
 * Robolectric tests of DorneLio's registration and ad surfaces, run against ServerTest's server.
 * They check that registration pings, fills the advertisers and posts the install once across
 * processes. They check that it sends nothing offline and finds no key without meta-data. They
 * also cover hasNew's daily stamp, the interstitial's interval and store link, and the
 * notification's contents.
 */
package com.dornelio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.dialog.InterstitialAd;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import support.ServerTest;

public class DorneLioTest extends ServerTest {

    @Test
    public void registerPingsFetchesAdvertisersAndPostsTheInstallOnce() throws Exception {
        CallbackInterface callback = new CallbackInterface() {
        };
        // These preferences are where Command.InstalledFromAd stores install_post_successful = 1
        // once the server returns result 1.
        SharedPreferences state = activity.getSharedPreferences("DorneLioAdvertiserState", 0);
        newProcess();
        DorneLio.register2(activity, callback);
        // The wait needs all three pieces of background work: the install marked as posted, two
        // advertisers in the list, and exactly one ping.
        await(() -> state.getInt("install_post_successful", 0) == 1 && InterstitialAd.getPayAdvertisers().size() == 2 && count("ping ") == 1);
        assertEquals("key-1", DorneLio.getKey());
        assertEquals("secret-1", DorneLio.getSecret());
        assertSame(callback, DorneLio.getCallBack());
        assertSame(activity.getApplicationContext(), DorneLio.getContext());
        String ping = server.requests.stream().filter(r -> r.startsWith("ping ")).findFirst().get();
        assertTrue(ping, ping.contains("key=key-1") && ping.contains("package=com.dornelio"));
        assertEquals(1, count("installed "));

        // In a fresh process, registration requests the notification a second time, so that count
        // reaches 2. The install count stays at 1 because the flag persisted in the preferences.
        // The 200 ms sleep leaves time for any late install request to show up.
        newProcess();
        DorneLio.register(activity);
        await(() -> count("notification ") == 2);
        Thread.sleep(200);
        assertEquals(1, count("installed "));
    }

    @Test
    public void registrationSendsNothingOfflineAndStopsWithoutMetaData() throws Exception {
        // A null active network stops all requests, yet the key is still read from the meta-data.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        newProcess();
        DorneLio.register(activity);
        assertEquals("key-1", DorneLio.getKey());
        Thread.sleep(200);
        assertTrue(server.requests.isEmpty());

        // With the meta-data removed, the next registration finds no key, and getKey returns null.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = null;
        newProcess();
        DorneLio.register(activity);
        assertNull(DorneLio.getKey());
    }

    @Test
    public void hasNewOncePerDay() {
        // Only the stamp 25 hours old yields true, and the call right after it returns false. A
        // stamp 23 hours old or 1 hour in the future yields false.
        assertFalse(DorneLio.hasNew(activity));
        assertFalse(DorneLio.hasNew(activity));
        assertTrue(hasNewWithStampAgo(Duration.ofHours(25)));
        assertFalse(DorneLio.hasNew(activity));
        assertFalse(hasNewWithStampAgo(Duration.ofHours(23)));
        assertFalse(hasNewWithStampAgo(Duration.ofHours(-1)));
    }

    private boolean hasNewWithStampAgo(Duration ago) {
        // Mode 0 is MODE_PRIVATE. commit() writes synchronously, so hasNew reads the new stamp.
        activity.getSharedPreferences("dornelio", 0).edit()
                .putLong(DorneLio.PREFS_TIME_KEY, System.currentTimeMillis() - ago.toMillis()).commit();
        return DorneLio.hasNew(activity);
    }

    @Test
    public void interstitialShowsOncePerIntervalAndOpensTheStorePage() throws Exception {
        newProcess();
        DorneLio.register(activity);
        DorneLio.setIntervalMode(IntervalMode.Purchased);
        // Images load in the background, so showInterstitial is retried until some advertiser has
        // an image and a dialog appears.
        await(() -> {
            DorneLio.showInterstitial(activity, false);
            return ShadowDialog.getLatestDialog() != null;
        });
        Dialog first = ShadowDialog.getLatestDialog();
        assertNotNull(((ImageView) first.findViewById(R.id.interstitialDefaultImageView)).getDrawable());
        first.findViewById(R.id.defaultCloseButton).performClick();
        assertFalse(first.isShowing());

        // The first show set lastShowTime. After 3599 s no new dialog appears, but after 3601 s in
        // total a second one does. So in Purchased mode the interval is more than 3599 s and at
        // most 3601 s.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3599));
        DorneLio.showInterstitial(activity, false);
        assertSame(first, ShadowDialog.getLatestDialog());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        DorneLio.showInterstitial(activity, false);
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        second.findViewById(R.id.interstitialDefaultImageView).performClick();
        assertFalse(second.isShowing());
        // Only the prefix is checked, because the round-robin order decides which advertiser the
        // second dialog shows.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("market://details?id=com.example."));
    }

    @Test
    public void registrationPostsTheNotificationAd() throws Exception {
        newProcess();
        DorneLio.register(activity);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> shadowOf(manager).size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // contentView holds the notification's RemoteViews. Applying them inflates real views from
        // which the title and description can be read.
        View views = notification.contentView.apply(activity, new FrameLayout(activity));
        assertEquals("Block Puzzle", ((TextView) views.findViewById(R.id.title)).getText().toString());
        assertEquals("Fit the blocks, clear the rows.", ((TextView) views.findViewById(R.id.description)).getText().toString());
        assertEquals("market://details?id=com.example.puzzle", shadowOf(notification.contentIntent).getSavedIntent().getDataString());
    }
}
