package com.jalrotra;

import static org.junit.Assert.*;

import com.jalrotra.ad.video.JalrotraVideo;
import com.jalrotra.ad.video.VideoAdListener;
import com.jalrotra.internal.net.JalrotraRequestController;
import com.jalrotra.internal.net.StatsRequestController;
import com.jalrotra.offerwall.OfferwallManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import support.ServerTest;

public class JalrotraTest extends ServerTest {
    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());

    private final VideoAdListener listener = new VideoAdListener() {
        public void onVideoReady() {
            heard.add("ready");
        }

        public void onVideoComplete() {
            heard.add("complete");
        }

        public void onVideoDismiss() {
            heard.add("dismiss");
        }

        public void onVideoError() {
            heard.add("error");
        }
    };

    private JalrotraVideo video(boolean onlineGame) {
        Jalrotra.setOnlineGame(onlineGame);
        Jalrotra.setUserId("user-1");
        JalrotraVideo video = new JalrotraVideo();
        video.init(activity, activity.getPackageName(), "app-1", listener);
        video.addAd("applovin", "applovin-key");
        video.addAd("unity", "unity-placement");
        video.checkVideoLimit();
        return video;
    }

    /**
     * Copies the tail so the comparison doesn't read a live view of a list callbacks still add to;
     * with fewer than n names, subList throws IndexOutOfBoundsException.
     */
    private List<String> lastHeard(int n) {
        return new ArrayList<>(heard.subList(heard.size() - n, heard.size()));
    }

    @Test
    public void onlineVideoPlaysInSequenceWhileTheServerPermits() throws Exception {
        JalrotraVideo video = video(true);
        await(video::isReady);

        video.showAd();
        assertEquals(Arrays.asList("complete", "ready", "dismiss"), lastHeard(3));
        // Waits for three JSON posts to reach the server; the one at index 1 must be the
        // completion report.
        await(() -> count("{") == 3);
        String complete = server.requests.get(1);
        assertTrue(complete, complete.contains("\"f\":\"video_complete\"") && complete.contains("\"userid\":\"user-1\""));
        // One completion is under the limit of 2, so the video stays ready.
        assertTrue(video.isReady());

        video.setSequence(new String[] { "unity" });
        video.showAd();
        assertEquals(Arrays.asList("complete", "dismiss"), lastHeard(2));
        // The second completion brings user-1's count to 2, and 2 < 2 fails, so the server answers
        // permit 0.
        await(() -> !video.isReady());
    }

    @Test
    public void offlineVideoIsAllowedWithoutAskingTheServer() throws Exception {
        assertTrue(video(false).isReady());
        Thread.sleep(200);
        assertTrue(server.requests.isEmpty());

        // Online mode is still false from the call above, and the Supersonic stub makes the video
        // available during init.
        JalrotraVideo supersonicOnly = new JalrotraVideo();
        supersonicOnly.init(activity, activity.getPackageName(), "app-1", listener);
        supersonicOnly.addAd("supersonic", "supersonic-key");
        supersonicOnly.checkVideoLimit();
        assertTrue(supersonicOnly.isReady());
        supersonicOnly.showAd();
        assertEquals(Arrays.asList("complete", "dismiss"), lastHeard(2));
    }

    @Test
    public void aFailedPermitCheckIsAskedAgain() throws Exception {
        server.stop();
        JalrotraVideo video = video(true);
        List<Boolean> results = Collections.synchronizedList(new ArrayList<>());
        // A post of its own through the same controller to the stopped server; only after its
        // false result is the video checked.
        JalrotraRequestController.getInstance().postRequest("{}", (result, data) -> results.add(result));
        await(() -> results.equals(Arrays.asList(false)));
        assertFalse(video.isReady());

        serve(APPS);
        // Each poll asks for the limit again, now against the new server on its new port, until a
        // check grants the permit.
        await(() -> {
            video.checkVideoLimit();
            return video.isReady();
        });
    }

    @Test
    public void offerwallBringsItsCreditsToTheHostOnlyOnceInitialised() {
        List<Integer> credits = new ArrayList<>();
        // The stub's offerwall init fails for an empty key; no credits may follow from this show.
        OfferwallManager.init(activity, "", "user-1", credits::add);
        OfferwallManager.showOffers();
        OfferwallManager.init(activity, "offerwall-key", "user-1", credits::add);
        OfferwallManager.onResume();
        assertTrue(credits.isEmpty());

        // One showing earns 10 in the stub; the first resume must report them and the second must
        // not, giving exactly one 10.
        OfferwallManager.showOffers();
        OfferwallManager.onPause();
        OfferwallManager.onResume();
        OfferwallManager.onResume();
        assertEquals(Arrays.asList(10), credits);
    }

    @Test
    public void statsPostTheJsonAndReportFailure() throws Exception {
        List<Boolean> results = Collections.synchronizedList(new ArrayList<>());
        StatsRequestController stats = StatsRequestController.getInstance();
        stats.init();
        JSONObject json = new JSONObject().put("f", "level_end").put("level", 3);
        stats.addRequest(json, (result, data) -> results.add(result));
        await(() -> results.size() == 1);
        assertEquals(Arrays.asList(true), results);
        assertEquals(Arrays.asList(json.toString()), server.requests);

        server.stop();
        stats.addRequest(json, (result, data) -> results.add(result));
        await(() -> results.size() == 2);
        assertFalse(results.get(1));

        stats.setDebugMode(true);
        assertEquals(StatsRequestController.SERVER_URL_DEBUG, StatsRequestController.SERVER_URL);
        stats.setDebugMode(false);
        assertEquals(StatsRequestController.SERVER_URL_OFFICIAL, StatsRequestController.SERVER_URL);
    }
}
