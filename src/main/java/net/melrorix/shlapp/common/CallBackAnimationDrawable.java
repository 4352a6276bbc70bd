package net.melrorix.shlapp.common;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;

/**
 * An AnimationDrawable made from another one's frames that reports when it starts and, once its last
 * frame has been shown for that frame's duration, when it finishes.
 */
public abstract class CallBackAnimationDrawable extends AnimationDrawable {
    private boolean started = false;
    private boolean finished = false;

    public CallBackAnimationDrawable(AnimationDrawable source) {
        for (int i = 0; i < source.getNumberOfFrames(); i++) {
            addFrame(source.getFrame(i), source.getDuration(i));
        }
        setOneShot(source.isOneShot());
    }

    public abstract void onAnimationStart();

    public abstract void onAnimationFinish();

    @Override
    public void start() {
        started = true;
        onAnimationStart();
        super.start();
    }

    @Override
    public boolean selectDrawable(int index) {
        boolean changed = super.selectDrawable(index);
        int last = getNumberOfFrames() - 1;
        if (started && !finished && index == last) {
            finished = true;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    onAnimationFinish();
                }
            }, getDuration(last));
        }
        return changed;
    }
}
