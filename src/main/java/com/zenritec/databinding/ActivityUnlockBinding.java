/*
 * Inflates or wraps the activity_unlock layout and exposes its LinearLayout root plus seven
 * children as final fields: one Button, an ImageView, a nested LinearLayout and four TextViews.
 * The inflate overloads build the view tree and pass its root to bind. bind checks each required
 * ID in order and calls the private constructor only when all seven resolve. Any absent ID ends in
 * a NullPointerException whose message carries that resource's name.
 */
package com.zenritec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenritec.R;

public final class ActivityUnlockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnUnlock;

  @NonNull
  public final ImageView buttonBack;

  @NonNull
  public final LinearLayout linearLayoutControls;

  @NonNull
  public final TextView textBroadcastId;

  @NonNull
  public final TextView textConnectionStatus;

  @NonNull
  public final TextView textLockStatus;

  @NonNull
  public final TextView textRSSI;

  private ActivityUnlockBinding(@NonNull LinearLayout rootView, @NonNull Button btnUnlock,
      @NonNull ImageView buttonBack, @NonNull LinearLayout linearLayoutControls,
      @NonNull TextView textBroadcastId, @NonNull TextView textConnectionStatus,
      @NonNull TextView textLockStatus, @NonNull TextView textRSSI) {
    this.rootView = rootView;
    this.btnUnlock = btnUnlock;
    this.buttonBack = buttonBack;
    this.linearLayoutControls = linearLayoutControls;
    this.textBroadcastId = textBroadcastId;
    this.textConnectionStatus = textConnectionStatus;
    this.textLockStatus = textLockStatus;
    this.textRSSI = textRSSI;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the layout's own root, which the caller must attach itself unless inflate was asked
    // to.
    return rootView;
  }

  @NonNull
  public static ActivityUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false here so the returned view is the layout root; attaching is
    // done by addView when requested.
    View root = inflater.inflate(R.layout.activity_unlock, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if parent is null while attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUnlockBinding bind(@NonNull View rootView) {
    int id;
    // Reaching the end of this block means every lookup succeeded; a break skips the return and
    // falls to the throw, with id set to the ID just tried. E.g. if buttonBack is absent,
    // btnUnlock resolves, id becomes buttonBack, and that name is reported.
    missingId: {
      id = R.id.btnUnlock;
      Button btnUnlock = ViewBindings.findChildViewById(rootView, id);
      if (btnUnlock == null) {
        break missingId;
      }

      id = R.id.buttonBack;
      ImageView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.linearLayoutControls;
      LinearLayout linearLayoutControls = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutControls == null) {
        break missingId;
      }

      id = R.id.textBroadcastId;
      TextView textBroadcastId = ViewBindings.findChildViewById(rootView, id);
      if (textBroadcastId == null) {
        break missingId;
      }

      id = R.id.textConnectionStatus;
      TextView textConnectionStatus = ViewBindings.findChildViewById(rootView, id);
      if (textConnectionStatus == null) {
        break missingId;
      }

      id = R.id.textLockStatus;
      TextView textLockStatus = ViewBindings.findChildViewById(rootView, id);
      if (textLockStatus == null) {
        break missingId;
      }

      id = R.id.textRSSI;
      TextView textRSSI = ViewBindings.findChildViewById(rootView, id);
      if (textRSSI == null) {
        break missingId;
      }

      // Throws ClassCastException when the root passed to bind is not a LinearLayout.
      return new ActivityUnlockBinding((LinearLayout) rootView, btnUnlock, buttonBack,
          linearLayoutControls, textBroadcastId, textConnectionStatus, textLockStatus, textRSSI);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
