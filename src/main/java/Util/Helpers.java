package Util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class Helpers {

    /**
     * Puts the app's font on every text view under the given view, the view itself included.
     */
    public static void overrideFonts(Context context, View v) {
        // Buttons and edit texts are TextViews too and get the font. The asset is loaded again for
        // every text view.
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                overrideFonts(context, group.getChildAt(i));
            }
        } else if (v instanceof TextView) {
            ((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/GE_Dinar_One_Light.otf"));
        }
    }
}
