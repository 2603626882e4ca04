/*
 * A host activity that wires two ad SDKs into its lifecycle. onCreate registers with DorneLio,
 * fills Jalrotra's statics, initializes the video SDK and the offerwall, and passes itself as
 * every listener. onResume and onPause forward to the video SDK and the offerwall. The public show
 * methods are the entry points that ExampleRun calls. The listener callbacks only print.
 */
package example;

import android.app.Activity;
import android.os.Bundle;

import com.dornelio.CallbackInterface;
import com.dornelio.DorneLio;
import com.jalrotra.Jalrotra;
import com.jalrotra.ad.video.JalrotraVideo;
import com.jalrotra.ad.video.VideoAdListener;
import com.jalrotra.offerwall.OfferwallCreditsListener;
import com.jalrotra.offerwall.OfferwallManager;

/**
 * A game's Activity: the host's part of using both SDKs. Its manifest carries
 * <meta-data android:name="MORE_EXCHANGE_KEY" android:value="..."/> and MORE_EXCHANGE_SECRET.
 */
public class HostActivity extends Activity implements CallbackInterface, VideoAdListener, OfferwallCreditsListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is both the context and the CallbackInterface, and DorneLioTest checks that
        // DorneLio.getCallBack() returns the very object handed in here.
        DorneLio.register2(this, this);

        // The online flag and user id go into Jalrotra's static fields, where anything that runs
        // later in the process can read them back through the getters.
        Jalrotra.setOnlineGame(true);
        Jalrotra.setUserId("player-1");
        JalrotraVideo video = JalrotraVideo.getInstance();
        video.init(this, getPackageName(), "video-app-id", this);
        video.addAd("applovin", "applovin-sdk-key");
        video.addAd("unity", "unity-placement");
        video.checkVideoLimit();

        // The offerwall gets the same user id as Jalrotra.setUserId, and this activity as its
        // credits listener.
        OfferwallManager.init(this, "offerwall-app-key", "player-1", this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JalrotraVideo.getInstance().onResume();
        OfferwallManager.onResume();
    }

    @Override
    protected void onPause() {
        // Pausing runs in the mirror order of resuming: the SDKs are paused before super.onPause,
        // while onResume calls super first.
        JalrotraVideo.getInstance().onPause();
        OfferwallManager.onPause();
        super.onPause();
    }

    public void showCatalog() {
        DorneLio.showCatalog(this, false);
    }

    public void showInterstitial() {
        DorneLio.showInterstitial(this, false);
    }

    public void showVideo() {
        // When isReady() is false the call does nothing at all: there is no error callback and no
        // retry.
        if (JalrotraVideo.getInstance().isReady()) {
            JalrotraVideo.getInstance().showAd();
        }
    }

    public void showOffers() {
        OfferwallManager.showOffers();
    }

    public void onVideoReady() {
        System.out.println("video ready");
    }

    /**
     * This is the only callback here that is meant to grant a reward, once the video has been
     * watched to the end.
     */
    public void onVideoComplete() {
        System.out.println("video complete: reward the player");
    }

    public void onVideoDismiss() {
        System.out.println("video dismissed");
    }

    public void onVideoError() {
        System.out.println("video error");
    }

    public void onCreditsReceived(int credits) {
        System.out.println("offerwall credits: " + credits);
    }
}
