/*
 * Inflates or wraps the activity_main layout and keeps typed references to its RelativeLayout
 * root, five AppCompatButton children and two LinearLayout children. Both inflate overloads end in
 * bind, which looks up every child by ID before the private constructor runs. So a returned
 * instance holds all eight references, and a layout lacking any one of the seven IDs makes bind
 * throw instead.
 */
package com.zenritec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenritec.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton buttonCredential;

  @NonNull
  public final AppCompatButton buttonEmail;

  @NonNull
  public final AppCompatButton buttonKeypad;

  @NonNull
  public final AppCompatButton buttonToggle;

  @NonNull
  public final AppCompatButton buttonUnlock;

  @NonNull
  public final LinearLayout layoutMenu;

  @NonNull
  public final LinearLayout linearLayoutTopBar;

  private ActivityMainBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton buttonCredential, @NonNull AppCompatButton buttonEmail,
      @NonNull AppCompatButton buttonKeypad, @NonNull AppCompatButton buttonToggle,
      @NonNull AppCompatButton buttonUnlock, @NonNull LinearLayout layoutMenu,
      @NonNull LinearLayout linearLayoutTopBar) {
    this.rootView = rootView;
    this.buttonCredential = buttonCredential;
    this.buttonEmail = buttonEmail;
    this.buttonKeypad = buttonKeypad;
    this.buttonToggle = buttonToggle;
    this.buttonUnlock = buttonUnlock;
    this.layoutMenu = layoutMenu;
    this.linearLayoutTopBar = linearLayoutTopBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, while a
    // non-null parent still supplies layout params; attaching happens separately below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before checking the result, so a break leaves id naming the
    // first missing view; e.g. with buttonEmail absent, lookups stop after buttonCredential and
    // the message names buttonEmail even if later views are missing too.
    missingId: {
      id = R.id.buttonCredential;
      AppCompatButton buttonCredential = ViewBindings.findChildViewById(rootView, id);
      if (buttonCredential == null) {
        break missingId;
      }

      id = R.id.buttonEmail;
      AppCompatButton buttonEmail = ViewBindings.findChildViewById(rootView, id);
      if (buttonEmail == null) {
        break missingId;
      }

      id = R.id.buttonKeypad;
      AppCompatButton buttonKeypad = ViewBindings.findChildViewById(rootView, id);
      if (buttonKeypad == null) {
        break missingId;
      }

      id = R.id.buttonToggle;
      AppCompatButton buttonToggle = ViewBindings.findChildViewById(rootView, id);
      if (buttonToggle == null) {
        break missingId;
      }

      id = R.id.buttonUnlock;
      AppCompatButton buttonUnlock = ViewBindings.findChildViewById(rootView, id);
      if (buttonUnlock == null) {
        break missingId;
      }

      id = R.id.layoutMenu;
      LinearLayout layoutMenu = ViewBindings.findChildViewById(rootView, id);
      if (layoutMenu == null) {
        break missingId;
      }

      id = R.id.linearLayoutTopBar;
      LinearLayout linearLayoutTopBar = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutTopBar == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a RelativeLayout.
      return new ActivityMainBinding((RelativeLayout) rootView, buttonCredential, buttonEmail,
          buttonKeypad, buttonToggle, buttonUnlock, layoutMenu, linearLayoutTopBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
