package com.calridex.android.prayertimesqibla.compass;

import android.content.Context;
import android.widget.ImageView;

/**
 * A compass whose arrow, qiblaArrowView, points the given direction from north instead of north.
 */
public class QiblaCompass extends Compass {

    public ImageView qiblaArrowView;

    private final double qiblaDirectionFromNorth;

    public QiblaCompass(Context context, double qiblaDirectionFromNorth) {
        super(context);
        this.qiblaDirectionFromNorth = qiblaDirectionFromNorth;
    }

    @Override
    protected void turn(float azimuth) {
        qiblaArrowView.setRotation((float) (qiblaDirectionFromNorth - azimuth));
    }
}
