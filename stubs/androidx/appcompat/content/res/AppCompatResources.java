// Stand-in for the one AppCompat member this app uses; AppCompat is served only as an AAR. It
// hands on to the framework.
package androidx.appcompat.content.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class AppCompatResources {

    public static Drawable getDrawable(Context context, int resId) {
        // Framework lookup only, without AppCompat tinting.
        return context.getDrawable(resId);
    }
}
