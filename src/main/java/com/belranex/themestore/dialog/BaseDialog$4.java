package com.belranex.themestore.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

class BaseDialog$4 extends AnimatorListenerAdapter {
   public ValueAnimator animator;

   BaseDialog$4() {}

   /**
    * Chains animations: the stored animator starts only after this one finishes, and it must be
    * set by then.
    */
   public void onAnimationEnd(Animator animation) {
      super.onAnimationEnd(animation);
      this.animator.start();
   }
}
