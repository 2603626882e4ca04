/*
 * Robolectric tests of AppCatalog run against the server that ServerTest provides. One loads a
 * three-app catalog, checks a row's text and icon, and opens a store page both with and without a
 * store app present. The other serves a list that yields no rows, and then takes the network away.
 */
package com.dornelio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.activity.AppCatalog;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import support.ServerTest;

public class AppCatalogTest extends ServerTest {

    @Test
    public void catalogListsTheExchangesAppsAndOpensTheirStorePages() throws Exception {
        newProcess();
        DorneLio.register(activity);
        // showCatalog only records the intent. The catalog activity is built from that intent on
        // the next line.
        DorneLio.showCatalog(activity, false);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppCatalog.class.getName(), intent.getComponent().getClassName());
        AppCatalog catalog = Robolectric.buildActivity(AppCatalog.class, intent).setup().get();
        ListView list = (ListView) catalog.findViewById(R.id.moreList);
        // The wait also requires row 2's icon, so the catalog has handled icon replies and not
        // just the app list.
        await(() -> list.getAdapter().getCount() == 3
                && ((ImageView) list.getAdapter().getView(2, null, list).findViewById(R.id.dorneLioListitemAppIcon)).getDrawable() != null);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, catalog.findViewById(R.id.moreProcessProgressBar).getVisibility());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Street Racer", ((TextView) row.findViewById(R.id.dorneLioListitemAppName)).getText().toString());
        assertEquals("Example Games", ((TextView) row.findViewById(R.id.dorneLioListitemAppVendor)).getText().toString());
        assertEquals("0.99 USD", ((TextView) row.findViewById(R.id.dorneLioListitemAppPrice)).getText().toString());

        // A click goes through the item listener to Util.openMarket, and Robolectric records the
        // started market intent.
        list.performItemClick(row, 1, 1);
        assertEquals("market://details?id=com.example.racer", shadowOf(catalog).getNextStartedActivity().getDataString());
        // With checkActivities on, startActivity throws ActivityNotFoundException when no activity
        // matches. The same click then ends in the no_android_market toast.
        shadowOf(catalog.getApplication()).checkActivities(true);
        list.performItemClick(row, 1, 1);
        assertEquals(catalog.getString(R.string.no_android_market), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void catalogShowsNoAdsForAnEmptyListAndConnectionLostOffline() throws Exception {
        // The served data lists only one app, whose package is the app's own, and the catalog is
        // expected to end on the no-ads view.
        Path onlyThisApp = Files.createTempFile("apps", ".tsv");
        Files.writeString(onlyThisApp, "com.dornelio\tThis App\tUs\tFree\t1\tThe asking app.\n");
        server.stop();
        serve(onlyThisApp);
        newProcess();
        DorneLio.register(activity);
        // setupActivity builds the catalog with no intent extras, so onCreate goes straight to the
        // network check and getApps.
        AppCatalog empty = Robolectric.setupActivity(AppCatalog.class);
        await(() -> empty.findViewById(R.id.moreNoAds).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.moreList).getVisibility());

        // A null active network makes isNetworkReady false. onCreate then shows the
        // connection-lost view before returning, so no waiting is needed.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppCatalog offline = Robolectric.setupActivity(AppCatalog.class);
        TextView connectionLost = (TextView) offline.findViewById(R.id.moreConnectionLost);
        assertEquals(View.VISIBLE, connectionLost.getVisibility());
        assertEquals(offline.getString(R.string.no_connection), connectionLost.getText().toString());
        assertEquals(View.GONE, offline.findViewById(R.id.moreProcessProgressBar).getVisibility());
    }
}
