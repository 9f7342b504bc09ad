/*
 * Base dialog that sizes and places its window from the gravity, widthRatio and fullHeight fields,
 * with a transparent background and no dimming. Subclasses supply the layout and initView.
 * onCreate reads the fields once, so they must be set before the dialog is first shown. Key events
 * go to the owning activity. The nested animator listeners chain animations, switch off two blur
 * views and dismiss the dialog.
 */
package com.belranex.themestore.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.belranex.themestore.R;
import com.belranex.themestore.view.blurview.NewShapeBlurView;

public abstract class BaseDialog extends Dialog {
   public int         gravity;
   public float       widthRatio;
   public boolean     fullHeight;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // A layout id of 0 skips setContentView, so initView must provide the content.
      if (getLayoutId() != 0)
         setContentView(getLayoutId());
      setCancelable(false);
      initView();
      WindowManager windowManager = getWindow().getWindowManager();
      Display display = windowManager.getDefaultDisplay();
      WindowManager.LayoutParams lp = getWindow().getAttributes();
      // Bottom dialogs always span the full width, whatever widthRatio held.
      if (gravity == Gravity.BOTTOM) {
         widthRatio = 1f;
         getWindow().setWindowAnimations(R.style.BottomDialogAnimation);
      }
      // Example: a 1080 px display with widthRatio 0.9 gives a 972 px window; the default ratio of
      // 0 gives width 0.
      lp.width = (int) (display.getWidth() * widthRatio);
      // When fullHeight is false, the height keeps the window's existing value.
      if (fullHeight) {
         lp.height = display.getHeight();
      }
      lp.alpha = 1.0f;
      getWindow().setAttributes(lp);
      getWindow().setGravity(gravity);
      // The window background is fully transparent, and nothing behind the dialog is dimmed.
      getWindow().setBackgroundDrawable(new ColorDrawable(0));
      getWindow().setDimAmount(0f);
   }

   public abstract int getLayoutId();

   public abstract void initView();

   /**
    * Calls Dialog.dismiss directly, so a dismiss override in a subclass does not run.
    */
   public void dismissDialog() {
      super.dismiss();
   }

   public Activity activity;

   protected BaseDialog(Activity activity) {
      super(activity);
      this.activity = activity;
   }

   @Override
   public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
      // Dialog's own key handling, back included, is skipped; the activity's return value is the
      // result.
      return activity.dispatchKeyEvent(event);
   }

   /**
    * All three fields must be assigned before the animation ends. Both blurs are disabled before
    * the dialog is dismissed.
    */
   static class DisableBlurAndDismissListener extends AnimatorListenerAdapter {
      public NewShapeBlurView blurViewOne;
      public NewShapeBlurView blurViewTwo;
      public BaseDialog dialog;

      public void onAnimationEnd(Animator animation) {
         super.onAnimationEnd(animation);
         this.blurViewOne.setDisable(true);
         this.blurViewTwo.setDisable(true);
         this.dialog.dismissDialog();
      }
   }

   /**
    * Starts animator when the observed animation ends, which runs the two in sequence; animator
    * must be set beforehand.
    */
   static class StartNextListener extends AnimatorListenerAdapter {
      public ValueAnimator animator;

      public void onAnimationEnd(Animator animation) {
         super.onAnimationEnd(animation);
         this.animator.start();
      }
   }

   /**
    * Works like the dismissing listener, but leaves the dialog showing and logs both blur views.
    */
   static class DisableBlurListener extends AnimatorListenerAdapter {
      public NewShapeBlurView blurViewOne;
      public NewShapeBlurView blurViewTwo;

      public void onAnimationEnd(Animator animation) {
         super.onAnimationEnd(animation);
         this.blurViewOne.setDisable(true);
         this.blurViewTwo.setDisable(true);
         Log.d("BaseDialog", "ShapeBlurViewNew1: " + this.blurViewOne);
         Log.d("BaseDialog", "ShapeBlurViewNew2: " + this.blurViewTwo);
      }
   }
}
