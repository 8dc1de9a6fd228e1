package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network AdError (no ads are loaded here).
 */
public class AdError {
}
