/*
 * The four video ad events that the host receives from the video SDK.
 */
package com.jalrotra.ad.video;

/**
 * Handed in by the host to JalrotraVideo.init.
 */
public interface VideoAdListener {
    void onVideoReady();

    void onVideoComplete();

    void onVideoDismiss();

    void onVideoError();
}
