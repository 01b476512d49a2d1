/*
 * Sets up the password visibility toggle as a TextInputLayout end icon. setUp installs the eye
 * drawable, a content description and a click handler that switches the edit text between masked
 * and plain display while keeping the cursor position. A text watcher, added when an edit text is
 * attached, keeps the icon's checked state true while the text is unmasked. When the end icon mode
 * changes away from mode 1, masking is restored and the watcher is removed.
 */
package material.textfield;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.content.res.AppCompatResources;

import com.google.android.material.textfield.TextInputLayout;
import com.talrinex.wlan_savior.R;

public class PasswordToggleEndIconDelegate extends EndIconDelegate {

  public PasswordToggleEndIconDelegate(TextInputLayout inputLayout) {
    super(inputLayout);
  }

  @Override
  public void setUp() {
    // The eye drawable and its description are set first, so the icon is complete before the
    // listeners are added.
    textInputLayout.setEndIconDrawable(
            AppCompatResources.getDrawable(context, R.drawable.design_password_eye));
    textInputLayout.setEndIconContentDescription(
        textInputLayout.getResources().getText(R.string.password_toggle_content_description));

    textInputLayout.setEndIconOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Without an attached edit text the click does nothing.
            EditText editText = textInputLayout.getEditText();
            if (editText == null) {
              return;
            }

            // Save the cursor position so we can restore it later
            final int selectionEnd = editText.getSelectionEnd();

            // isPasswordVisible is true while the text is masked, so a masked field is shown in
            // plain text and a plain field is masked again.
            boolean isVisible = isPasswordVisible(PasswordToggleEndIconDelegate.this);
            editText.setTransformationMethod(
                isVisible ? null : PasswordTransformationMethod.getInstance());

            // And restore the cursor position
            if (selectionEnd >= 0) {
              // A value below 0 means there was no selection, so no cursor position is restored.
              editText.setSelection(selectionEnd);
            }
          }
        });

    // The watcher is attached through this listener whenever an edit text is attached to the
    // layout.
    textInputLayout.addOnEditTextAttachedListener(onEditTextAttachedListener);

    // Added directly to the layout's list, so this delegate learns when the end icon mode is
    // replaced.
    textInputLayout.endIconChangedListeners.add(onEndIconChangeListener);
  }

  public final TextWatcher textWatcher =
      new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
          // Refreshed before every edit, so the checked state follows the masking even if it
          // changed without a click; checked means the text is unmasked.
          endIconView.setChecked(!isPasswordVisible(PasswordToggleEndIconDelegate.this));
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {}
      };

  public final TextInputLayout.OnEditTextAttachedListener onEditTextAttachedListener =
      new TextInputLayout.OnEditTextAttachedListener() {
        @Override
        public void onEditTextAttached(TextInputLayout textInputLayout) {
          final EditText editText = textInputLayout.getEditText();
          // Makes the end icon visible as soon as an edit text is attached.
          textInputLayout.setEndIconVisible(true);

          // Set initial checked state from the current transformation method
          endIconView.setChecked(!isPasswordVisible(PasswordToggleEndIconDelegate.this));
          // Keep the checked state in sync while the text changes. Remove any previously set
          // listener first.
          editText.removeTextChangedListener(textWatcher);
          editText.addTextChangedListener(textWatcher);
        }
      };

  public final TextInputLayout.OnEndIconChangedListener onEndIconChangeListener =
      new TextInputLayout.OnEndIconChangedListener() {
        @Override
        public void onEndIconChanged(TextInputLayout textInputLayout, int previousIcon) {
          final EditText editText = textInputLayout.getEditText();
          // Restore the password transformation when the previous end icon mode was 1
          if (editText != null && previousIcon == 1) {
            // Masking is restored because the new icon can no longer switch it back.
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // The new end icon is not this toggle, so edits must stop setting its checked state.
            editText.removeTextChangedListener(textWatcher);
          }
        }
      };

  /**
   * True only when an edit text exists and its transformation method is a
   * PasswordTransformationMethod, that is, while the text is masked; false when no edit text
   * exists.
   */
  public static boolean isPasswordVisible(PasswordToggleEndIconDelegate passwordToggle) {
    EditText editText = passwordToggle.textInputLayout.getEditText();
    return editText != null
        && (editText.getTransformationMethod() instanceof PasswordTransformationMethod);
  }
}
