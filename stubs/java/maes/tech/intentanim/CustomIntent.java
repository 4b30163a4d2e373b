// Stand-in for the intent animation library: plays the screen transition that a direction names.
package maes.tech.intentanim;

import android.app.Activity;
import android.content.Context;

public class CustomIntent {

    public static void customType(Context context, String animationType) {
        if (!(context instanceof Activity)) {
            return;
        }
        if ("right-to-left".equals(animationType)) {
            // The framework has no slide-in-from-right pair; slide_in_left/slide_out_right is its only slide pair (same motion, mirrored).
            ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }
}
