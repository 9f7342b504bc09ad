package com.belranex.themestore.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;

import com.belranex.themestore.view.blurview.NewShapeBlurView;

class BaseDialog$3 extends AnimatorListenerAdapter {
   public NewShapeBlurView blurViewOne;
   public NewShapeBlurView blurViewTwo;

   BaseDialog$3() {}

   /**
    * Disables both blur views without dismissing the dialog, then logs them. Both fields must be
    * assigned before the animation ends.
    */
   public void onAnimationEnd(Animator animation) {
      super.onAnimationEnd(animation);
      this.blurViewOne.setDisable(true);
      this.blurViewTwo.setDisable(true);
      Log.d("BaseDialog", "ShapeBlurViewNew1: " + this.blurViewOne);
      Log.d("BaseDialog", "ShapeBlurViewNew2: " + this.blurViewTwo);
   }
}
