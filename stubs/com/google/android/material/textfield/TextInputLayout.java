// Stand-in for Material's text input layout (Material is served only as an AAR, and the calls that
// material/textfield makes are package-private there): a vertical LinearLayout that takes an
// EditText child into a row with a checkable end icon button, with the members this app calls.
package com.google.android.material.textfield;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.material.internal.CheckableImageButton;

import java.util.LinkedHashSet;

public class TextInputLayout extends LinearLayout {

    public interface OnEditTextAttachedListener {
        void onEditTextAttached(TextInputLayout textInputLayout);
    }

    public interface OnEndIconChangedListener {
        void onEndIconChanged(TextInputLayout textInputLayout, int previousIcon);
    }

    public final LinkedHashSet<OnEndIconChangedListener> endIconChangedListeners = new LinkedHashSet<>();
    public final LinkedHashSet<OnEditTextAttachedListener> editTextAttachedListeners = new LinkedHashSet<>();
    public final LinearLayout inputFrame;
    public final CheckableImageButton endIconView;
    public EditText editText;

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inputFrame = new LinearLayout(context);
        endIconView = new CheckableImageButton(context);
        endIconView.setVisibility(GONE);
        inputFrame.addView(endIconView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        super.addView(inputFrame, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof EditText) {
            // A second EditText replaces this field and joins the row too, where Material throws
            // instead.
            editText = (EditText) child;
            inputFrame.addView(child, 0, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            for (OnEditTextAttachedListener listener : editTextAttachedListeners) {
                listener.onEditTextAttached(this);
            }
        } else {
            super.addView(child, index, params);
        }
    }

    public EditText getEditText() {
        return editText;
    }

    public void addOnEditTextAttachedListener(OnEditTextAttachedListener listener) {
        editTextAttachedListeners.add(listener);
        if (editText != null) {
            listener.onEditTextAttached(this);
        }
    }

    public void setEndIconDrawable(Drawable drawable) {
        // Sets the image only; Material also tints the end icon.
        endIconView.setImageDrawable(drawable);
    }

    public void setEndIconContentDescription(CharSequence description) {
        endIconView.setContentDescription(description);
    }

    public void setEndIconOnClickListener(OnClickListener listener) {
        endIconView.setOnClickListener(listener);
    }

    public void setEndIconVisible(boolean visible) {
        endIconView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void updateEditTextBackground() {
        if (editText != null) {
            editText.refreshDrawableState();
        }
    }

    public void updateLabelState(boolean animate, boolean force) {
        // Both flags are ignored and no hint moves, unlike Material's floating label.
        requestLayout();
    }

    public void updateTextInputBoxState() {
        // Refreshes drawable state only; Material recomputes the box stroke and colours.
        refreshDrawableState();
    }
}
