package com.belranex.themestore.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.belranex.themestore.view.blurview.NewShapeBlurView;

class BaseDialog$1 extends AnimatorListenerAdapter {
   public NewShapeBlurView blurViewOne;
   public NewShapeBlurView blurViewTwo;
   public BaseDialog dialog;

   BaseDialog$1() {}

   /**
    * Both blur views must be disabled before dismissal. All three fields must be assigned before
    * the animation ends.
    */
   public void onAnimationEnd(Animator animation) {
      super.onAnimationEnd(animation);
      this.blurViewOne.setDisable(true);
      this.blurViewTwo.setDisable(true);
      this.dialog.dismissDialog();
   }
}
