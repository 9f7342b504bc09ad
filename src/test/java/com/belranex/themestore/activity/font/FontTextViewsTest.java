/*
 * Builds PFTextView and PFNumberTextView with serif text in bold or normal style and checks that
 * each view's typeface equals the matching FontManager face. The test runs under
 * NativeGraphicsRunner with native graphics, so real typefaces are compared.
 */
package com.belranex.themestore.activity.font;

import static org.junit.Assert.assertEquals;

import android.util.AttributeSet;
import com.belranex.themestore.*;
import fonts.FontManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

@RunWith(NativeGraphicsRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FontTextViewsTest {

    /** Serif text, so only the views' own choice gives the app's faces. */
    static AttributeSet serif(String style) {
        return Robolectric.buildAttributeSet().addAttribute(android.R.attr.typeface, "serif")
                .addAttribute(android.R.attr.textStyle, style).build();
    }

    @Test
    public void boldPicksTheBoldFace() {
        FontManager fonts = FontManager.getInstance();
        App app = (App) RuntimeEnvironment.getApplication();
        // Equality holds only if the view replaced the serif face given in its attributes with the
        // face that matches its style.
        assertEquals(fonts.getBoldTypeface(), new PFTextView(app, serif("bold")).getTypeface());
        assertEquals(fonts.getRegularTypeface(), new PFTextView(app, serif("normal")).getTypeface());
        // The number views must pick the number faces, not the text faces, for the same styles.
        assertEquals(fonts.getNumberBoldTypeface(), new PFNumberTextView(app, serif("bold")).getTypeface());
        assertEquals(fonts.getNumberTypeface(), new PFNumberTextView(app, serif("normal")).getTypeface());
    }
}
