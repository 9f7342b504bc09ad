package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Stand-in for the view-animator library, written from V3CategoryThemeActivity's chains:
 * animate(view).b(from, to).d(ms).onStart(..).onStop(..).l(), and ...d(ms).a().onStop(..).n().
 * b animates the view's alpha with an ObjectAnimator; Start runs when it starts, Stop when it ends.
 * A null view still runs the timing, so the listeners are called.
 */
public class ViewAnimator {

    private static final long DEFAULT_DURATION = 300;

    private final View view;
    private final Builder builder = new Builder();
    private float[] alphas;
    private long duration = DEFAULT_DURATION;
    private AnimationListener.Start startListener;
    private AnimationListener.Stop stopListener;

    private ViewAnimator(View view) {
        this.view = view;
    }

    public static Builder animate(View view) {
        return new ViewAnimator(view).builder;
    }

    public ViewAnimator onStart(AnimationListener.Start listener) {
        this.startListener = listener;
        return this;
    }

    public ViewAnimator onStop(AnimationListener.Stop listener) {
        this.stopListener = listener;
        return this;
    }

    /** Starts the animation. */
    public ViewAnimator n() {
        ValueAnimator animator;
        if (view != null && alphas != null) {
            animator = ObjectAnimator.ofFloat(view, View.ALPHA, alphas);
        } else {
            animator = ValueAnimator.ofFloat(0f, 1f);
        }
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (startListener != null) {
                    startListener.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (stopListener != null) {
                    stopListener.onStop();
                }
            }
        });
        animator.start();
        return this;
    }

    /** Collects the animation of one view. */
    public class Builder {

        /** Animates alpha from one value to another. */
        public Builder b(float from, float to) {
            alphas = new float[] {from, to};
            return this;
        }

        /** Duration in milliseconds. */
        public Builder d(long millis) {
            duration = millis;
            return this;
        }

        public Builder onStart(AnimationListener.Start listener) {
            ViewAnimator.this.onStart(listener);
            return this;
        }

        public Builder onStop(AnimationListener.Stop listener) {
            ViewAnimator.this.onStop(listener);
            return this;
        }

        /** The animator this builder belongs to. */
        public ViewAnimator a() {
            return ViewAnimator.this;
        }

        /** Starts the animation. */
        public ViewAnimator l() {
            return n();
        }
    }
}
