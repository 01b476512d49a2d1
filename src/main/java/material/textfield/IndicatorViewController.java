/*
 * Builds and drives the caption row under a TextInputLayout. The row is a horizontal LinearLayout
 * that holds a FrameLayout shared by indicator slots 0 and 1, plus a weighted spacer; indicators
 * at other indices are inserted directly into the row. Caption states are ints: 0 shows nothing, 1
 * the error view and 2 the helper view. setCaptionState moves from the displayed state to a new
 * one, either at once or by fading and sliding the views, and then asks the layout to refresh its
 * background, label and box. previousState holds what is shown and currentState what should be
 * shown; hideError recomputes currentState before calling setCaptionState.
 */
package material.textfield;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.animation.AnimatorSetCompat;
import com.google.android.material.textfield.TextInputLayout;
import com.talrinex.wlan_savior.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages the indicator views for TextInputLayout.
 */
public final class IndicatorViewController {

  public final Context context;
  public final TextInputLayout textInputLayout;
  /**
   * Pixel distance a caption slides in over; the incoming caption moves from minus this value to
   * 0.
   */
  public final float captionTranslationY;

  public LinearLayout indicatorArea;
  /**
   * Count of indicators currently added; the whole row is hidden when it returns to 0.
   */
  public int indicatorsAdded;
  public FrameLayout errorFrameArea;
  /**
   * Count of captions inside errorFrameArea; the frame is hidden when it returns to 0.
   */
  public int errorFrameAdded;
  /**
   * Holds the running caption animation so cancelCaptionAnimator can stop it; cleared to null when
   * the animation ends.
   */
  public Animator captionAnimator;

  // Error related instance variables
  public TextView errorView;
  public CharSequence errorText;
  public boolean errorEnabled;
  public int errorTextAppearance;
  public ColorStateList errorViewTextColor;

  // Helper text related instance variables
  public TextView helperTextView;
  public CharSequence helperText;
  public boolean helperTextEnabled;
  public int helperTextAppearance;
  public ColorStateList helperTextColor;
  public Typeface typeface;

  public IndicatorViewController(TextInputLayout textInputLayout) {
    context = textInputLayout.getContext();
    this.textInputLayout = textInputLayout;
    captionTranslationY =
        context.getResources().getDimensionPixelSize(R.dimen.design_textinput_caption_translate_y);
  }

  public void addIndicator(TextView indicator, int indicatorIndex) {
    // The row and the frame are created together on the first add, so both are null until then.
    if (indicatorArea == null && errorFrameArea == null) {
      indicatorArea = new LinearLayout(context);
      indicatorArea.setOrientation(LinearLayout.HORIZONTAL);
      textInputLayout.addView(
          indicatorArea, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

      errorFrameArea = new FrameLayout(context);
      // Index -1 appends the frame as the row's first child.
      indicatorArea.addView(
          errorFrameArea,
          -1,
          new FrameLayout.LayoutParams(
              ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

      // Weighted spacer that fills the rest of the row
      Space spacer = new Space(context);
      // Zero width with weight 1 takes the row's leftover width, pushing views added after it to
      // the end.
      LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(0, 0, 1f);
      indicatorArea.addView(spacer, spacerParams);

      // Padding can only match once an edit text exists; until then the caption row keeps no
      // padding.
      if (textInputLayout.getEditText() != null) {
        adjustCaptionPadding();
      }
    }

    // Indicators 0 and 1 share the frame area, any other index is inserted into the row at that
    // position
    if (indicatorIndex == 1 || indicatorIndex == 0) {
      // Shown again in case an earlier removal hid it when its count reached 0.
      errorFrameArea.setVisibility(View.VISIBLE);
      errorFrameArea.addView(indicator);
      errorFrameAdded++;
    } else {
      // The index counts the row's current children: the frame first, then the spacer, then any
      // earlier insertions.
      indicatorArea.addView(indicator, indicatorIndex);
    }
    indicatorArea.setVisibility(View.VISIBLE);

    indicatorsAdded++;
  }

  public void removeIndicator(TextView textView, int indicatorIndex) {
    // Nothing has been added yet, so there is nothing to remove and the counters stay as they are.
    if (indicatorArea == null) {
      return;
    }

    if ((indicatorIndex == 1 || indicatorIndex == 0) && errorFrameArea != null) {
      errorFrameAdded--;
      // The frame hides only once its last caption is gone.
      if (errorFrameAdded == 0) {
        errorFrameArea.setVisibility(View.GONE);
      }
      errorFrameArea.removeView(textView);
    } else {
      indicatorArea.removeView(textView);
    }
    indicatorsAdded--;
    // Each removal pairs with an earlier add; the row hides when the count comes back to 0.
    if (indicatorsAdded == 0) {
      indicatorArea.setVisibility(View.GONE);
    }
  }

  public final void setCaptionState(
      final int displayedState, final int newState, boolean withAnimation) {
    if (withAnimation) {
      // Only captions involved in the change get animators, and all of them play together.
      AnimatorSet animatorSet = new AnimatorSet();
      captionAnimator = animatorSet;
      List<Animator> animators = new ArrayList<>();
      // Example: going from displayedState 1 to newState 2, the helper (state 2) fades to alpha 1
      // over 167 ms and slides from -captionTranslationY to 0 over 217 ms, while the error (state
      // 1) only fades to 0.
      addAnimators(animators, helperTextEnabled, helperTextView, 2, displayedState, newState);
      addAnimators(animators, errorEnabled, errorView, 1, displayedState, newState);
      AnimatorSetCompat.playTogether(animatorSet, animators);
      final TextView outView = getCaptionView(displayedState);
      final TextView inView = getCaptionView(newState);

      animatorSet.addListener(
          new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
              if (inView != null) {
                // The incoming view becomes visible when the animation starts, so its fade-in can
                // be seen.
                inView.setVisibility(View.VISIBLE);
              }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
              // previousState changes only when the animation ends. A cancelled Animator also
              // reports onAnimationEnd, so cancelling still commits the new state.
              previousState = newState;
              captionAnimator = null;
              if (outView != null) {
                outView.setVisibility(View.INVISIBLE);
                if (displayedState == 1 && errorView != null) {
                  // The error text is cleared only when the error caption was the one replaced.
                  errorView.setText(null);
                }
              }
              if (inView != null) {
                // Translation and alpha are reset so the incoming view ends settled, even after a
                // cancel partway through.
                inView.setTranslationY(0f);
                inView.setAlpha(1f);
              }
            }
          });

      animatorSet.start();
    } else {
      // Without animation, equal states change nothing, and previousState stays as it is.
      if (newState != displayedState) {
        // Show message view first
        if (newState != 0) {
          // State 0 maps to no view, so nothing is shown for it.
          TextView newIndicatorView = getCaptionView(newState);
          if (newIndicatorView != null) {
            newIndicatorView.setVisibility(View.VISIBLE);
            newIndicatorView.setAlpha(1f);
          }
        }

        // Hide old indicator message view
        if (displayedState != 0) {
          TextView outgoingIndicatorView = getCaptionView(displayedState);
          if (outgoingIndicatorView != null) {
            outgoingIndicatorView.setVisibility(View.INVISIBLE);
            if (displayedState == 1) {
              // Only the outgoing error loses its text; an outgoing helper keeps its text.
              outgoingIndicatorView.setText(null);
            }
          }
        }

        previousState = newState;
      }
    }

    // Runs on both paths. On the animated path it runs before the animation ends, while
    // previousState still holds the old state.
    textInputLayout.updateEditTextBackground();
    textInputLayout.updateLabelState(withAnimation, false);
    textInputLayout.updateTextInputBoxState();
  }

  public final void addAnimators(
      List<Animator> animators,
      boolean captionEnabled,
      TextView captionView,
      int captionState,
      int captionStateFrom,
      int captionStateTo) {
    // A caption that is disabled or missing gets no animator, and neither does one that is not in
    // either the from or the to state.
    if (captionView != null && captionEnabled) {
      if (captionState == captionStateTo || captionState == captionStateFrom) {
        // The caption is shown when it is the target state and hidden when it is the state being
        // left.
        boolean captionToShow = captionStateTo == captionState;
        ObjectAnimator objectAnimator =
            ObjectAnimator.ofFloat(captionView, View.ALPHA, captionToShow ? 1f : 0f);
        objectAnimator.setDuration(167);
        objectAnimator.setInterpolator(AnimationUtils.LINEAR_INTERPOLATOR);
        animators.add(objectAnimator);
        // Only the incoming caption slides; the outgoing one just fades.
        if (captionStateTo == captionState) {
          objectAnimator =
              ObjectAnimator.ofFloat(captionView, View.TRANSLATION_Y, -captionTranslationY, 0f);
          objectAnimator.setDuration(217);
          objectAnimator.setInterpolator(AnimationUtils.LINEAR_OUT_SLOW_IN_INTERPOLATOR);
          animators.add(objectAnimator);
        }
      }
    }
  }

  public final TextView getCaptionView(int indicatorState) {
    // Any state other than 1 or 2, including 0, has no caption view.
    switch (indicatorState) {
      case 1:
        return errorView;
      case 2:
        return helperTextView;
      default:
        return null;
    }
  }

  public void adjustCaptionPadding() {
    // Keeps the caption row aligned with the edit text's start and end padding; does nothing until
    // both the row and the edit text exist.
    if (indicatorArea != null && textInputLayout.getEditText() != null) {
      indicatorArea.setPaddingRelative(
          textInputLayout.getEditText().getPaddingStart(),
          0,
          textInputLayout.getEditText().getPaddingEnd(),
          0);
    }
  }

  public boolean errorShouldBeShown() {
    // True only while the error is the wanted state, its view exists and the text is neither null
    // nor empty.
    return currentState == 1 && errorView != null && !TextUtils.isEmpty(errorText);
  }

  public void hideError() {
    // The text is cleared and any running animation is cancelled before the state is recomputed.
    errorText = null;
    cancelCaptionAnimator();
    // currentState changes only when the error is what is displayed. The fallback is helper text
    // when it is enabled and non-empty, otherwise state 0.
    if (previousState == 1) {
      if (helperTextEnabled && !TextUtils.isEmpty(helperText)) {
        currentState = 2;
      } else {
        currentState = 0;
      }
    }

    // A null text means animation is also wanted whenever errorView still shows any text, even if
    // the states match.
    setCaptionState(previousState, currentState, shouldAnimate(errorView, null));
  }

  /**
   * Animates only on a laid-out, enabled layout where something visibly changes. For example,
   * currentState 0 and previousState 1 returns true; equal states with matching text return false.
   */
  public final boolean shouldAnimate(TextView indicator, CharSequence text) {
    // If the TextInputLayout has not been measured (has no width/height) then we don't animate
    // it since we'd animate it from a wonky position
    return textInputLayout.isLaidOut()
        && textInputLayout.isEnabled()
        && (currentState != previousState
            || indicator == null
            || !TextUtils.equals(indicator.getText(), text));
  }

  public void cancelCaptionAnimator() {
    if (captionAnimator != null) {
      // Cancelling runs the listener's end handler, which commits previousState and clears
      // captionAnimator.
      captionAnimator.cancel();
    }
  }

  /**
   * State currently displayed; setCaptionState updates it once a change is applied or its
   * animation ends.
   */
  public int previousState;
  /**
   * State the caption row should show; hideError sets it here.
   */
  public int currentState;

  public int getErrorViewTextColor() {
    // Falls back to -1 when no error view exists.
    return errorView != null ? errorView.getCurrentTextColor() : -1;
  }
}
