/*
 * Stand-in for the MoPub ad SDK's error codes (an ad service, not rebuilt); the stand-in
 * interstitial never fails, so it has none.
 */
package com.mopub.mobileads;

public enum MoPubErrorCode {
}
