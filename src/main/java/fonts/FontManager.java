/*
 * A single shared instance hands out four typefaces: a sans-serif family for text and a monospace
 * family for numbers, each in a normal and a bold style.
 */
package fonts;

import android.graphics.Typeface;

/**
 * The app's typefaces, taken from the fonts the system has.
 */
public class FontManager {
    private static final FontManager INSTANCE = new FontManager();

    public static FontManager getInstance() {
        return INSTANCE;
    }

    public Typeface getRegularTypeface() {
        // Typeface.create with a system family and a style returns the matching system face.
        // Within a family, regular and bold differ only by style.
        return Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
    }

    public Typeface getBoldTypeface() {
        return Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
    }

    public Typeface getNumberTypeface() {
        return Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL);
    }

    public Typeface getNumberBoldTypeface() {
        return Typeface.create(Typeface.MONOSPACE, Typeface.BOLD);
    }
}
