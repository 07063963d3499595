package com.ixlerel.dev15211.app138894;

/**
 * Stand-in for the ad service's configuration: the places in a screen that an ad can take.
 */
public final class AdConfig {

    private AdConfig() {
    }

    public enum AdPlacements {
        CONTENT
    }
}
