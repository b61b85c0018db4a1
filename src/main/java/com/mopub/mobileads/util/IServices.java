/*
 * Lets callers send IR and manage a start/stop lifecycle without knowing which back-end is behind
 * it.
 */
package com.mopub.mobileads.util;

/**
 * An IR back-end: sends a carrier frequency and an on/off pattern.
 */
public interface IServices {

    void transmit(int freq, int[] pattern);

    void start();

    void stop();

    boolean isStarted();
}
