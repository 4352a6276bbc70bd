/*
 * Installed as an AnimationDrawable's callback, it forwards every invalidate, schedule and
 * unschedule request to the host view, so the view keeps redrawing and timing the frames. On each
 * invalidation it also compares the drawable's current frame with the last frame captured when it
 * was constructed.
 */
package net.melrorix.shlapp.common;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Drawable.Callback for an AnimationDrawable shown in a view: forwards to the view and calls
 * onAnimationComplete once the last frame is reached.
 */
public abstract class AnimationDrawableCallback implements Drawable.Callback {
    private final Drawable lastFrame;
    private final View view;
    private boolean completed = false;

    public AnimationDrawableCallback(AnimationDrawable animationDrawable, View view) {
        // The last frame is captured once here, so frames added to the drawable later are never
        // treated as the last one.
        this.lastFrame = animationDrawable.getFrame(animationDrawable.getNumberOfFrames() - 1);
        this.view = view;
    }

    public abstract void onAnimationComplete();

    @Override
    public void invalidateDrawable(Drawable who) {
        view.invalidateDrawable(who);
        // The comparison is by identity. Because completed latches, a looping animation that
        // reaches its last frame again does not fire the hook a second time.
        if (!completed && who.getCurrent() == lastFrame) {
            completed = true;
            onAnimationComplete();
        }
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        view.scheduleDrawable(who, what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        view.unscheduleDrawable(who, what);
    }
}
