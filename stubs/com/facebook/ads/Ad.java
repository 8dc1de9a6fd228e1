package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network Ad (no ads are loaded here).
 */
public interface Ad {
}
