/*
 * Inflates or wraps the activity_toggle layout and holds typed references to its LinearLayout root
 * and eight children: two Buttons, an ImageView, a nested LinearLayout and four TextViews. Callers
 * either inflate, which creates the hierarchy and delegates to bind, or call bind on a hierarchy
 * they already have. bind resolves every child by resource ID in a fixed order and builds the
 * instance only when all eight are found; otherwise it throws a NullPointerException naming the
 * first missing ID.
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

public final class ActivityToggleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLock;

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

  private ActivityToggleBinding(@NonNull LinearLayout rootView, @NonNull Button btnLock,
      @NonNull Button btnUnlock, @NonNull ImageView buttonBack,
      @NonNull LinearLayout linearLayoutControls, @NonNull TextView textBroadcastId,
      @NonNull TextView textConnectionStatus, @NonNull TextView textLockStatus,
      @NonNull TextView textRSSI) {
    this.rootView = rootView;
    this.btnLock = btnLock;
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
    // The root is the inflated layout itself, not any parent container passed to inflate.
    return rootView;
  }

  @NonNull
  public static ActivityToggleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToggleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout root instead of parent, which bind
    // needs; parent, when given, only provides layout params at this point.
    View root = inflater.inflate(R.layout.activity_toggle, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityToggleBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the throw below; because id is
    // overwritten before each lookup, it always holds the ID that failed. For example, if
    // textLockStatus is missing, the six earlier lookups succeed and the error names
    // textLockStatus.
    missingId: {
      id = R.id.btnLock;
      Button btnLock = ViewBindings.findChildViewById(rootView, id);
      if (btnLock == null) {
        break missingId;
      }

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

      // The cast requires the hierarchy's root to be a LinearLayout, otherwise ClassCastException.
      return new ActivityToggleBinding((LinearLayout) rootView, btnLock, btnUnlock, buttonBack,
          linearLayoutControls, textBroadcastId, textConnectionStatus, textLockStatus, textRSSI);
    }
    // getResourceName gives the full package:type/entry name, so the message identifies the view
    // by name rather than by integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
