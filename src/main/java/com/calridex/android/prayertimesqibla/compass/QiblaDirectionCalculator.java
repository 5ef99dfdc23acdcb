package com.calridex.android.prayertimesqibla.compass;

/**
 * Direction of the Kaaba from a place on the earth.
 */
public class QiblaDirectionCalculator {

    private static final double KAABA_LATITUDE = 21.4225;
    private static final double KAABA_LONGITUDE = 39.8262;

    /**
     * Initial great-circle bearing from (latitude, longitude) to the Kaaba, in degrees clockwise
     * from true north, from 0 up to 360.
     */
    public static double getQiblaDirectionFromNorth(double latitude, double longitude) {
        double lat = Math.toRadians(latitude);
        double kaabaLat = Math.toRadians(KAABA_LATITUDE);
        double deltaLong = Math.toRadians(KAABA_LONGITUDE - longitude);

        double bearing = Math.toDegrees(Math.atan2(Math.sin(deltaLong) * Math.cos(kaabaLat),
                Math.cos(lat) * Math.sin(kaabaLat) - Math.sin(lat) * Math.cos(kaabaLat) * Math.cos(deltaLong)));
        return (bearing + 360) % 360;
    }
}
