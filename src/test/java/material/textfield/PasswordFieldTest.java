/*
 * Tests the password field's eye and IndicatorViewController on the main screen's layout. The
 * first test toggles masking through the end icon and checks that the cursor is kept and that the
 * icon follows a change made elsewhere. The second adds and removes indicator views at indexes 0
 * and 2 and checks which areas show. It then hides an error on a laid-out layout, which animates
 * over to helper text, and on a bare layout that was never laid out, which switches with no
 * animation.
 */
package material.textfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.talrinex.wlan_savior.MainActivity;
import com.talrinex.wlan_savior.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PasswordFieldTest {

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh activity and layout.
     */
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    TextInputLayout layout = (TextInputLayout) activity.findViewById(R.id.passwordLayout);

    @Test
    public void eyeUnmasksAndMasksThePassword() {
        EditText password = activity.passwordInput;
        password.setText("secret");
        // A cursor inside the text shows that toggling the mask keeps the selection.
        password.setSelection(3);
        assertEquals(View.VISIBLE, layout.endIconView.getVisibility());
        assertFalse(layout.endIconView.isChecked());

        layout.endIconView.performClick();
        // A null transformation shows the text in plain form.
        assertNull(password.getTransformationMethod());
        assertTrue(layout.endIconView.isChecked());
        assertEquals(3, password.getSelectionEnd());

        layout.endIconView.performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertFalse(layout.endIconView.isChecked());

        // Unmasked elsewhere: the next keystroke brings the eye in step.
        password.setTransformationMethod(null);
        password.append("!");
        assertTrue(layout.endIconView.isChecked());
    }

    @Test
    public void indicatorsAndCaptions() {
        // Lets pending layout run, so the layout counts as laid out when the caption animation is
        // chosen.
        shadowOf(Looper.getMainLooper()).idle();
        IndicatorViewController controller = new IndicatorViewController(layout);
        TextView error = new TextView(activity);
        TextView counter = new TextView(activity);
        // Index 0 lands in the error frame area, while index 2 is placed at child 2 of the
        // indicator area.
        controller.addIndicator(error, 0);
        controller.addIndicator(counter, 2);
        assertEquals(View.VISIBLE, controller.indicatorArea.getVisibility());
        assertEquals(View.VISIBLE, controller.errorFrameArea.getVisibility());
        assertSame(counter, controller.indicatorArea.getChildAt(2));
        // Removing the only view in the frame hides the frame, while the indicator area stays
        // visible until its last view goes.
        controller.removeIndicator(error, 0);
        assertEquals(View.GONE, controller.errorFrameArea.getVisibility());
        assertEquals(View.VISIBLE, controller.indicatorArea.getVisibility());
        controller.removeIndicator(counter, 2);
        assertEquals(View.GONE, controller.indicatorArea.getVisibility());

        // Laid out: hiding the error animates over to the helper text.
        TextView helper = new TextView(activity);
        showError(controller, error);
        // Fields are set directly, giving hideError helper text to switch to.
        controller.helperTextEnabled = true;
        controller.helperTextView = helper;
        controller.helperText = "Help";
        controller.hideError();
        assertNotNull(controller.captionAnimator);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Once the animation has run, previousState holds 2, the helper shows, and the error view
        // is hidden and emptied.
        assertEquals(2, controller.previousState);
        assertEquals(View.VISIBLE, helper.getVisibility());
        assertEquals(View.INVISIBLE, error.getVisibility());
        assertEquals("", error.getText().toString());

        // Not laid out and no helper text: no animation, no caption.
        Context context = activity;
        // A layout that is never attached or measured, so hideError skips the animation.
        TextInputLayout bare = new TextInputLayout(context, null);
        bare.addView(new EditText(context));
        IndicatorViewController plain = new IndicatorViewController(bare);
        TextView bareError = new TextView(context);
        showError(plain, bareError);
        plain.hideError();
        assertNull(plain.captionAnimator);
        assertEquals(0, plain.previousState);
        assertEquals(View.INVISIBLE, bareError.getVisibility());
    }

    /**
     * Adds the error view at index 0, fills the error fields, and switches the caption to state 1
     * without animation, asserting that the error is then visible.
     */
    static void showError(IndicatorViewController controller, TextView error) {
        controller.addIndicator(error, 0);
        controller.errorEnabled = true;
        controller.errorView = error;
        controller.errorText = "Wrong";
        error.setText("Wrong");
        controller.currentState = 1;
        controller.setCaptionState(0, 1, false);
        assertTrue(controller.errorShouldBeShown());
        assertEquals(View.VISIBLE, error.getVisibility());
    }
}
