/*
 * Gives an activity typed references to the views of the activity_keypad layout: twelve buttons, a
 * back image, a controls container and four text views under a LinearLayout root. The inflate
 * overloads create the hierarchy, attach it only on request, and hand the root to bind. bind looks
 * up all eighteen children in a fixed order, throws a NullPointerException naming the first one
 * missing, and otherwise stores them through the private constructor. Every field is final, so the
 * binding stays tied to the hierarchy it was built from.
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

public final class ActivityKeypadBinding implements ViewBinding {
  /**
   * Root of the keypad hierarchy and the value of getRoot; bind casts the view it receives to
   * LinearLayout, so a different root type fails with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This and the next eleven Button fields are each found by their own id in bind, and none of
   * them can be null once the binding exists.
   */
  @NonNull
  public final Button btnAL;

  @NonNull
  public final Button btnDot;

  @NonNull
  public final Button btnEight;

  @NonNull
  public final Button btnFive;

  @NonNull
  public final Button btnFour;

  @NonNull
  public final Button btnNine;

  @NonNull
  public final Button btnOne;

  @NonNull
  public final Button btnSeven;

  @NonNull
  public final Button btnSix;

  @NonNull
  public final Button btnThree;

  @NonNull
  public final Button btnTwo;

  @NonNull
  public final Button btnZero;

  @NonNull
  public final ImageView buttonBack;

  @NonNull
  public final LinearLayout linearLayoutControls;

  /**
   * The four TextView fields that follow are also required; an absent one makes bind throw rather
   * than leave a null field.
   */
  @NonNull
  public final TextView textBroadcastId;

  @NonNull
  public final TextView textConnectionStatus;

  @NonNull
  public final TextView textLockStatus;

  @NonNull
  public final TextView textRSSI;

  /**
   * Private so that instances come only from bind, which has already confirmed that all eighteen
   * children exist.
   */
  private ActivityKeypadBinding(@NonNull LinearLayout rootView, @NonNull Button btnAL,
      @NonNull Button btnDot, @NonNull Button btnEight, @NonNull Button btnFive,
      @NonNull Button btnFour, @NonNull Button btnNine, @NonNull Button btnOne,
      @NonNull Button btnSeven, @NonNull Button btnSix, @NonNull Button btnThree,
      @NonNull Button btnTwo, @NonNull Button btnZero, @NonNull ImageView buttonBack,
      @NonNull LinearLayout linearLayoutControls, @NonNull TextView textBroadcastId,
      @NonNull TextView textConnectionStatus, @NonNull TextView textLockStatus,
      @NonNull TextView textRSSI) {
    this.rootView = rootView;
    this.btnAL = btnAL;
    this.btnDot = btnDot;
    this.btnEight = btnEight;
    this.btnFive = btnFive;
    this.btnFour = btnFour;
    this.btnNine = btnNine;
    this.btnOne = btnOne;
    this.btnSeven = btnSeven;
    this.btnSix = btnSix;
    this.btnThree = btnThree;
    this.btnTwo = btnTwo;
    this.btnZero = btnZero;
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
    return rootView;
  }

  @NonNull
  public static ActivityKeypadBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout parameters from its XML until it is added
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKeypadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater returns the layout root rather than parent; a supplied
    // parent is used only to build layout parameters.
    View root = inflater.inflate(R.layout.activity_keypad, parent, false);
    // Manual attach keeps root as the view given to bind; attachToParent true with a null parent
    // throws a NullPointerException in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKeypadBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by resource name.
    int id;
    // A failed lookup breaks out of this labelled block, skipping the return, with id still set to
    // the view that was not found. The checks run in field order, so if both btnDot and textRSSI
    // are absent, only btnDot is reported.
    missingId: {
      id = R.id.btnAL;
      Button btnAL = ViewBindings.findChildViewById(rootView, id);
      if (btnAL == null) {
        break missingId;
      }

      id = R.id.btnDot;
      Button btnDot = ViewBindings.findChildViewById(rootView, id);
      if (btnDot == null) {
        break missingId;
      }

      id = R.id.btnEight;
      Button btnEight = ViewBindings.findChildViewById(rootView, id);
      if (btnEight == null) {
        break missingId;
      }

      id = R.id.btnFive;
      Button btnFive = ViewBindings.findChildViewById(rootView, id);
      if (btnFive == null) {
        break missingId;
      }

      id = R.id.btnFour;
      Button btnFour = ViewBindings.findChildViewById(rootView, id);
      if (btnFour == null) {
        break missingId;
      }

      id = R.id.btnNine;
      Button btnNine = ViewBindings.findChildViewById(rootView, id);
      if (btnNine == null) {
        break missingId;
      }

      id = R.id.btnOne;
      Button btnOne = ViewBindings.findChildViewById(rootView, id);
      if (btnOne == null) {
        break missingId;
      }

      id = R.id.btnSeven;
      Button btnSeven = ViewBindings.findChildViewById(rootView, id);
      if (btnSeven == null) {
        break missingId;
      }

      id = R.id.btnSix;
      Button btnSix = ViewBindings.findChildViewById(rootView, id);
      if (btnSix == null) {
        break missingId;
      }

      id = R.id.btnThree;
      Button btnThree = ViewBindings.findChildViewById(rootView, id);
      if (btnThree == null) {
        break missingId;
      }

      id = R.id.btnTwo;
      Button btnTwo = ViewBindings.findChildViewById(rootView, id);
      if (btnTwo == null) {
        break missingId;
      }

      id = R.id.btnZero;
      Button btnZero = ViewBindings.findChildViewById(rootView, id);
      if (btnZero == null) {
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

      // Reached only when all eighteen lookups succeeded, so every argument passed here is
      // non-null.
      return new ActivityKeypadBinding((LinearLayout) rootView, btnAL, btnDot, btnEight, btnFive,
          btnFour, btnNine, btnOne, btnSeven, btnSix, btnThree, btnTwo, btnZero, buttonBack,
          linearLayoutControls, textBroadcastId, textConnectionStatus, textLockStatus, textRSSI);
    }
    // Resolves the numeric id to its full package:type/entry name, for example one ending in
    // id/btnDot, so the error names the view rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
