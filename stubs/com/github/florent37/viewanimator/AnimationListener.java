package com.github.florent37.viewanimator;

/** Stand-in for the view-animator library's listener types: Start runs as an animation starts, Stop as it ends. */
public final class AnimationListener {

    private AnimationListener() {
    }

    public interface Start {
        void onStart();
    }

    public interface Stop {
        void onStop();
    }
}
