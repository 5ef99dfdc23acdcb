package com.calridex.android.prayertimesqibla.compass;

/**
 * Location by GPS. SelectLocation keeps a field of this type but never uses it, so it holds
 * nothing yet.
 */
public class GPSTracker {
}
