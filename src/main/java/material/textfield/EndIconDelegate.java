/*
 * Holds the layout, its context and its end icon button for subclasses, which install their
 * behaviour in setUp(); the icon is fetched once, when the delegate is built.
 */
package material.textfield;

import android.content.Context;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Base of an end icon's behaviour on a TextInputLayout; setUp() installs it.
 */
public abstract class EndIconDelegate {

  public final TextInputLayout textInputLayout;
  public final Context context;
  public final CheckableImageButton endIconView;

  public EndIconDelegate(TextInputLayout textInputLayout) {
    this.textInputLayout = textInputLayout;
    context = textInputLayout.getContext();
    endIconView = textInputLayout.endIconView;
  }

  abstract void setUp();
}
