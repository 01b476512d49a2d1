// Stand-in for the Material members this app uses; Material is served only as an AAR. It hands on
// to android.view.animation.
package com.google.android.material.animation;

import android.animation.TimeInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

public class AnimationUtils {

    public static final TimeInterpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
    public static final TimeInterpolator LINEAR_OUT_SLOW_IN_INTERPOLATOR =
            new PathInterpolator(0f, 0f, 0.2f, 1f);
}
