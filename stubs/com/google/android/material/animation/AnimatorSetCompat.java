// Stand-in for the Material member this app uses; Material is served only as an AAR. It hands on
// to android.animation.
package com.google.android.material.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;

import java.util.List;

public class AnimatorSetCompat {

    public static void playTogether(AnimatorSet animatorSet, List<Animator> items) {
        // No duration-padding animator added, unlike Material.
        animatorSet.playTogether(items);
    }
}
