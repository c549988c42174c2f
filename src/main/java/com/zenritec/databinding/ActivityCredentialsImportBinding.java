/*
 * Gives an activity typed references to the views of the activity_credentials_import layout: five
 * required children under a LinearLayout root. inflate builds the hierarchy, optionally attaches
 * it, and passes it to bind; bind checks each child in a fixed order, fails on the first absent
 * one, and otherwise builds the binding through the private constructor. The fields are final and
 * public, so callers read the views directly for the lifetime of the binding.
 */
package com.zenritec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenritec.R;

public final class ActivityCredentialsImportBinding implements ViewBinding {
  /**
   * The same view that was passed to bind, exposed through getRoot; the cast in bind requires it
   * to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView buttonBack;

  @NonNull
  public final AppCompatButton buttonImport;

  @NonNull
  public final LinearLayout linearLayoutControls;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final EditText textCredentials;

  /**
   * Private so that a binding can only come from bind, which guarantees that no argument is null.
   */
  private ActivityCredentialsImportBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView buttonBack, @NonNull AppCompatButton buttonImport,
      @NonNull LinearLayout linearLayoutControls, @NonNull ProgressBar progressBar,
      @NonNull EditText textCredentials) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonImport = buttonImport;
    this.linearLayoutControls = linearLayoutControls;
    this.progressBar = progressBar;
    this.textCredentials = textCredentials;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCredentialsImportBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from XML are not applied until the view is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCredentialsImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, so it returns the layout root instead of the
    // parent.
    View root = inflater.inflate(R.layout.activity_credentials_import, parent, false);
    // Attaching is done manually here, and it needs a non-null parent when attachToParent is true,
    // otherwise addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCredentialsImportBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by resource name.
    int id;
    // Each failed lookup leaves this labelled block early with id set to the view that was not
    // found; the return at the end is reached only when all five lookups succeed.
    missingId: {
      id = R.id.buttonBack;
      ImageView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonImport;
      AppCompatButton buttonImport = ViewBindings.findChildViewById(rootView, id);
      if (buttonImport == null) {
        break missingId;
      }

      id = R.id.linearLayoutControls;
      LinearLayout linearLayoutControls = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutControls == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textCredentials;
      EditText textCredentials = ViewBindings.findChildViewById(rootView, id);
      if (textCredentials == null) {
        break missingId;
      }

      return new ActivityCredentialsImportBinding((LinearLayout) rootView, buttonBack, buttonImport,
          linearLayoutControls, progressBar, textCredentials);
    }
    // For example, a layout missing textCredentials reaches this line with id equal to
    // R.id.textCredentials, and the message ends with that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
