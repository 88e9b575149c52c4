package com.free.android.app.spotthedifference.interfaces;

import android.view.View;

/**
 * Receive events when an image is clicked on percentage position {x,y}
 */
public interface OnImageClickListener {
    /**
     * Positions are relative to the view's size, not raw pixels.
     */
    void onImagePercentagePositionClicked(float xPercentagePosition, float yPercentagePosition, View
            view);
}
