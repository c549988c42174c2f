/*
 * Gives an activity typed references to the views of the activity_credential_create_new layout.
 * Either inflate overload inflates the layout, optionally attaches it to a parent, and passes the
 * root to bind. bind searches the root for ten required children and throws a NullPointerException
 * naming the first one it cannot find; if all are found, it calls the private constructor, which
 * only stores them. All fields are final, so a binding always refers to the one view hierarchy it
 * was built from.
 */
package com.zenritec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenritec.R;

public final class ActivityCredentialCreateNewBinding implements ViewBinding {
  /**
   * Root of the hierarchy and the value of getRoot; bind casts the incoming view to LinearLayout,
   * so a layout whose root is another type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView buttonBack;

  @NonNull
  public final AppCompatButton buttonSave;

  @NonNull
  public final LinearLayout linearLayoutControls;

  @NonNull
  public final EditText lockBroadcastId;

  @NonNull
  public final EditText lockPassword;

  @NonNull
  public final RadioButton optionAsciiPassword;

  @NonNull
  public final RadioButton optionBadge;

  @NonNull
  public final RadioGroup optionCredentialType;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final EditText textCredentialName;

  /**
   * Private so that bind is the only way to obtain a binding, and bind has already checked every
   * view argument for null.
   */
  private ActivityCredentialCreateNewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView buttonBack, @NonNull AppCompatButton buttonSave,
      @NonNull LinearLayout linearLayoutControls, @NonNull EditText lockBroadcastId,
      @NonNull EditText lockPassword, @NonNull RadioButton optionAsciiPassword,
      @NonNull RadioButton optionBadge, @NonNull RadioGroup optionCredentialType,
      @NonNull ProgressBar progressBar, @NonNull EditText textCredentialName) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonSave = buttonSave;
    this.linearLayoutControls = linearLayoutControls;
    this.lockBroadcastId = lockBroadcastId;
    this.lockPassword = lockPassword;
    this.optionAsciiPassword = optionAsciiPassword;
    this.optionBadge = optionBadge;
    this.optionCredentialType = optionCredentialType;
    this.progressBar = progressBar;
    this.textCredentialName = textCredentialName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCredentialCreateNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so layout_ attributes on the XML root are not turned into layout
    // parameters until a caller adds the view to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCredentialCreateNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout's own root rather than the
    // parent; a given parent only supplies layout parameters here.
    View root = inflater.inflate(R.layout.activity_credential_create_new, parent, false);
    // A true attachToParent needs a non-null parent, otherwise addView throws a
    // NullPointerException; attaching by hand keeps root as the view handed to bind.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCredentialCreateNewBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by resource name.
    int id;
    // A failed lookup breaks out of this labelled block and skips the return, leaving id set to
    // the view that was not found. Lookups run in a fixed order, so if both buttonSave and
    // progressBar are absent, only buttonSave is reported.
    missingId: {
      id = R.id.buttonBack;
      ImageView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonSave;
      AppCompatButton buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.linearLayoutControls;
      LinearLayout linearLayoutControls = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutControls == null) {
        break missingId;
      }

      id = R.id.lockBroadcastId;
      EditText lockBroadcastId = ViewBindings.findChildViewById(rootView, id);
      if (lockBroadcastId == null) {
        break missingId;
      }

      id = R.id.lockPassword;
      EditText lockPassword = ViewBindings.findChildViewById(rootView, id);
      if (lockPassword == null) {
        break missingId;
      }

      id = R.id.optionAsciiPassword;
      RadioButton optionAsciiPassword = ViewBindings.findChildViewById(rootView, id);
      if (optionAsciiPassword == null) {
        break missingId;
      }

      id = R.id.optionBadge;
      RadioButton optionBadge = ViewBindings.findChildViewById(rootView, id);
      if (optionBadge == null) {
        break missingId;
      }

      id = R.id.optionCredentialType;
      RadioGroup optionCredentialType = ViewBindings.findChildViewById(rootView, id);
      if (optionCredentialType == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textCredentialName;
      EditText textCredentialName = ViewBindings.findChildViewById(rootView, id);
      if (textCredentialName == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned a view.
      return new ActivityCredentialCreateNewBinding((LinearLayout) rootView, buttonBack, buttonSave,
          linearLayoutControls, lockBroadcastId, lockPassword, optionAsciiPassword, optionBadge,
          optionCredentialType, progressBar, textCredentialName);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, for example one
    // ending in id/buttonSave, so the message names the view instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
