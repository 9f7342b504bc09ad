/*
 * Text view that switches to FontManager's regular or bold typeface, based on whether the text is
 * bold. Only the two-argument constructor used by inflation applies it; the other constructors
 * leave the default typeface until updateTypeface is called.
 */
package com.belranex.themestore.activity.font;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import fonts.FontManager;

public class PFTextView extends AppCompatTextView {

  public PFTextView(Context context) {
    super(context);
  }

  public PFTextView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    updateTypeface();
  }

  public PFTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  // Bold text gets the bold typeface, everything else the regular one
  public final void updateTypeface() {
    // Paint fake bold wins first; a bold typeface style also selects the bold face.
    if (getPaint() != null && getPaint().isFakeBoldText()) {
        setTypeface(FontManager.getInstance().getBoldTypeface());
    } else if (getTypeface() != null && getTypeface().isBold()) {
        setTypeface(FontManager.getInstance().getBoldTypeface());
    } else {
      setTypeface(FontManager.getInstance().getRegularTypeface());
    }
  }

}
