/*
 * Binds the views of the page_settings layout, which has a ScrollView root and eleven required
 * children: four MaterialButtons, four TextInputEditTexts and three MaterialSwitches. Either
 * inflate overload inflates R.layout.page_settings and passes the root to bind. bind looks up each
 * child by id in field order, then passes them to the private constructor. The first missing id
 * stops the lookups and ends in an exception naming that view.
 */
package com.eldavia.gps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;
import com.eldavia.gps.R;

/**
 * Instances come only from bind, so every public field is non-null once a caller has one.
 */
public final class PageSettingsBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ScrollView. bind checks this type by casting, and only after all
   * eleven child lookups have succeeded.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnBattery;

  @NonNull
  public final MaterialButton btnBrowserCheck;

  @NonNull
  public final MaterialButton btnDiagnostics;

  @NonNull
  public final MaterialButton btnGuide;

  @NonNull
  public final TextInputEditText etAccuracy;

  @NonNull
  public final TextInputEditText etAltitude;

  @NonNull
  public final TextInputEditText etInterval;

  @NonNull
  public final TextInputEditText etRouteSpeed;

  @NonNull
  public final MaterialSwitch switchFloatingPad;

  @NonNull
  public final MaterialSwitch switchLoop;

  @NonNull
  public final MaterialSwitch switchNoise;

  /**
   * Called only from bind once every argument has been found, so no field is ever left null.
   */
  private PageSettingsBinding(@NonNull ScrollView rootView, @NonNull MaterialButton btnBattery,
      @NonNull MaterialButton btnBrowserCheck, @NonNull MaterialButton btnDiagnostics,
      @NonNull MaterialButton btnGuide, @NonNull TextInputEditText etAccuracy,
      @NonNull TextInputEditText etAltitude, @NonNull TextInputEditText etInterval,
      @NonNull TextInputEditText etRouteSpeed, @NonNull MaterialSwitch switchFloatingPad,
      @NonNull MaterialSwitch switchLoop, @NonNull MaterialSwitch switchNoise) {
    this.rootView = rootView;
    this.btnBattery = btnBattery;
    this.btnBrowserCheck = btnBrowserCheck;
    this.btnDiagnostics = btnDiagnostics;
    this.btnGuide = btnGuide;
    this.etAccuracy = etAccuracy;
    this.etAltitude = etAltitude;
    this.etInterval = etInterval;
    this.etRouteSpeed = etRouteSpeed;
    this.switchFloatingPad = switchFloatingPad;
    this.switchLoop = switchLoop;
    this.switchNoise = switchNoise;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the root's layout_* attributes are not resolved until the root is added to a
   * container later.
   */
  @NonNull
  public static PageSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent,
    // which bind needs. The parent still supplies layout params for it.
    View root = inflater.inflate(R.layout.page_settings, parent, false);
    // A true flag needs a non-null parent, because addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a tree inflated elsewhere, provided its root is a ScrollView holding all eleven ids
   * among its descendants.
   */
  @NonNull
  public static PageSettingsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it for the error below.
    int id;
    missingId: {
      // The order of these lookups decides which id is reported when several views are missing.
      // For example, with both etAltitude and switchLoop absent, only etAltitude is named.
      id = R.id.btnBattery;
      MaterialButton btnBattery = ViewBindings.findChildViewById(rootView, id);
      if (btnBattery == null) {
        break missingId;
      }

      id = R.id.btnBrowserCheck;
      MaterialButton btnBrowserCheck = ViewBindings.findChildViewById(rootView, id);
      if (btnBrowserCheck == null) {
        break missingId;
      }

      id = R.id.btnDiagnostics;
      MaterialButton btnDiagnostics = ViewBindings.findChildViewById(rootView, id);
      if (btnDiagnostics == null) {
        break missingId;
      }

      id = R.id.btnGuide;
      MaterialButton btnGuide = ViewBindings.findChildViewById(rootView, id);
      if (btnGuide == null) {
        break missingId;
      }

      id = R.id.etAccuracy;
      TextInputEditText etAccuracy = ViewBindings.findChildViewById(rootView, id);
      if (etAccuracy == null) {
        break missingId;
      }

      id = R.id.etAltitude;
      TextInputEditText etAltitude = ViewBindings.findChildViewById(rootView, id);
      if (etAltitude == null) {
        break missingId;
      }

      id = R.id.etInterval;
      TextInputEditText etInterval = ViewBindings.findChildViewById(rootView, id);
      if (etInterval == null) {
        break missingId;
      }

      id = R.id.etRouteSpeed;
      TextInputEditText etRouteSpeed = ViewBindings.findChildViewById(rootView, id);
      if (etRouteSpeed == null) {
        break missingId;
      }

      id = R.id.switchFloatingPad;
      MaterialSwitch switchFloatingPad = ViewBindings.findChildViewById(rootView, id);
      if (switchFloatingPad == null) {
        break missingId;
      }

      id = R.id.switchLoop;
      MaterialSwitch switchLoop = ViewBindings.findChildViewById(rootView, id);
      if (switchLoop == null) {
        break missingId;
      }

      id = R.id.switchNoise;
      MaterialSwitch switchNoise = ViewBindings.findChildViewById(rootView, id);
      if (switchNoise == null) {
        break missingId;
      }

      // Runs only when all eleven lookups returned views. A root of another type fails the
      // ScrollView cast with a ClassCastException.
      return new PageSettingsBinding((ScrollView) rootView, btnBattery, btnBrowserCheck,
          btnDiagnostics, btnGuide, etAccuracy, etAltitude, etInterval, etRouteSpeed,
          switchFloatingPad, switchLoop, switchNoise);
    }
    // Only a break reaches here, leaving id set to the first missing view. That id is turned into
    // its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
