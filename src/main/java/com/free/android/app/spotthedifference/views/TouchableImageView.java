package com.free.android.app.spotthedifference.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.free.android.app.spotthedifference.interfaces.OnImageClickListener;

/**
 * An ImageView that reports where it is touched as fractions of its own size, e.g. a touch at
 * (150, 50) on a 300 x 200 view is reported as (0.5, 0.25).
 */
public class TouchableImageView extends ImageView {
    private OnImageClickListener onImageClickListener;

    public TouchableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && onImageClickListener != null) {
            onImageClickListener.onImagePercentagePositionClicked(event.getX() / getWidth(),
                    event.getY() / getHeight(), this);
        }
        return true;
    }
}
