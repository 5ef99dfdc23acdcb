package com.calridex.android.prayertimesqibla.compass;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class QiblaDirectionCalculatorTest {

    @Test
    public void theBearingToTheKaabaFromTwoPlaces() {
        // West of south-west from Karachi, east of south-east from London
        assertEquals(267.7, QiblaDirectionCalculator.getQiblaDirectionFromNorth(24.86, 67.01), 0.1);
        assertEquals(119.0, QiblaDirectionCalculator.getQiblaDirectionFromNorth(51.5, -0.12), 0.1);
    }
}
