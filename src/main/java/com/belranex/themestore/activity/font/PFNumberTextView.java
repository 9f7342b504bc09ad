/*
 * Text view that switches to the number typefaces from FontManager, using the bold one when the
 * text is bold. Only the two-argument constructor applies it, which is the one layout inflation
 * calls; views built with the other constructors keep the default until updateTypeface is called.
 */
package com.belranex.themestore.activity.font;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import fonts.FontManager;

public class PFNumberTextView extends AppCompatTextView {

  public PFNumberTextView(Context context) {
    super(context);
  }

  public PFNumberTextView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    updateTypeface();
  }

  public PFNumberTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  // Bold text gets the bold number typeface, everything else the regular one
  public final void updateTypeface() {
    // Fake bold on the paint is checked before the typeface's own bold style, so either one
    // selects the bold face.
    if (getPaint() != null && getPaint().isFakeBoldText()) {
      setTypeface(FontManager.getInstance().getNumberBoldTypeface());
    } else if (getTypeface() != null && getTypeface().isBold()) {
      setTypeface(FontManager.getInstance().getNumberBoldTypeface());
    } else {
      setTypeface(FontManager.getInstance().getNumberTypeface());
    }
  }

}
