/*
 * Binds the views of the page_map layout into one object so callers use typed fields instead of
 * repeated id lookups. Either inflate overload builds the view tree from R.layout.page_map and
 * hands its root to bind, which looks up all 26 required child views by id and passes them to the
 * private constructor. The result exposes the ScrollView root through getRoot and each child
 * through a public final field. If any required view is absent, bind throws instead of returning a
 * partly filled binding.
 */
package com.eldavia.gps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.eldavia.gps.R;

/**
 * Instances can only come from bind, directly or through inflate, so a caller holding one may rely
 * on every field being non-null.
 */
public final class PageMapBinding implements ViewBinding {
  /**
   * Kept private and typed as ScrollView so getRoot returns the concrete root type; bind casts the
   * root to ScrollView only after all child lookups have passed.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field is assigned once in the constructor and refers to a view inside the tree
   * under rootView, so it stays valid as long as that tree is in use.
   */
  @NonNull
  public final MaterialButton btnCenter;

  @NonNull
  public final MaterialButton btnClearRoute;

  @NonNull
  public final MaterialButton btnCopy;

  @NonNull
  public final MaterialButton btnEast;

  @NonNull
  public final MaterialButton btnFavorite;

  @NonNull
  public final MaterialButton btnModeJoystick;

  @NonNull
  public final MaterialButton btnModeRoute;

  @NonNull
  public final MaterialButton btnModeStatic;

  @NonNull
  public final MaterialButton btnNorth;

  @NonNull
  public final MaterialButton btnPaste;

  @NonNull
  public final MaterialButton btnRealLocation;

  @NonNull
  public final MaterialButton btnSearch;

  @NonNull
  public final MaterialButton btnSouth;

  @NonNull
  public final MaterialButton btnWest;

  @NonNull
  public final ChipGroup chipPresets;

  @NonNull
  public final TextInputEditText etLat;

  @NonNull
  public final TextInputEditText etLng;

  @NonNull
  public final TextInputEditText etSearch;

  @NonNull
  public final LinearLayout joystickPanel;

  @NonNull
  public final ProgressBar mapLoading;

  @NonNull
  public final WebView mapWebView;

  @NonNull
  public final SeekBar seekStep;

  @NonNull
  public final MaterialButtonToggleGroup toggleMode;

  @NonNull
  public final TextView tvMapHint;

  @NonNull
  public final TextView tvRouteInfo;

  @NonNull
  public final TextView tvStepValue;

  private PageMapBinding(@NonNull ScrollView rootView, @NonNull MaterialButton btnCenter,
      @NonNull MaterialButton btnClearRoute, @NonNull MaterialButton btnCopy,
      @NonNull MaterialButton btnEast, @NonNull MaterialButton btnFavorite,
      @NonNull MaterialButton btnModeJoystick, @NonNull MaterialButton btnModeRoute,
      @NonNull MaterialButton btnModeStatic, @NonNull MaterialButton btnNorth,
      @NonNull MaterialButton btnPaste, @NonNull MaterialButton btnRealLocation,
      @NonNull MaterialButton btnSearch, @NonNull MaterialButton btnSouth,
      @NonNull MaterialButton btnWest, @NonNull ChipGroup chipPresets,
      @NonNull TextInputEditText etLat, @NonNull TextInputEditText etLng,
      @NonNull TextInputEditText etSearch, @NonNull LinearLayout joystickPanel,
      @NonNull ProgressBar mapLoading, @NonNull WebView mapWebView, @NonNull SeekBar seekStep,
      @NonNull MaterialButtonToggleGroup toggleMode, @NonNull TextView tvMapHint,
      @NonNull TextView tvRouteInfo, @NonNull TextView tvStepValue) {
    this.rootView = rootView;
    this.btnCenter = btnCenter;
    this.btnClearRoute = btnClearRoute;
    this.btnCopy = btnCopy;
    this.btnEast = btnEast;
    this.btnFavorite = btnFavorite;
    this.btnModeJoystick = btnModeJoystick;
    this.btnModeRoute = btnModeRoute;
    this.btnModeStatic = btnModeStatic;
    this.btnNorth = btnNorth;
    this.btnPaste = btnPaste;
    this.btnRealLocation = btnRealLocation;
    this.btnSearch = btnSearch;
    this.btnSouth = btnSouth;
    this.btnWest = btnWest;
    this.chipPresets = chipPresets;
    this.etLat = etLat;
    this.etLng = etLng;
    this.etSearch = etSearch;
    this.joystickPanel = joystickPanel;
    this.mapLoading = mapLoading;
    this.mapWebView = mapWebView;
    this.seekStep = seekStep;
    this.toggleMode = toggleMode;
    this.tvMapHint = tvMapHint;
    this.tvRouteInfo = tvRouteInfo;
    this.tvStepValue = tvStepValue;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to resolve the root's layout_* attributes
   * against, so they are not applied until the root is later added somewhere.
   */
  @NonNull
  public static PageMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Returns the binding, never the parent, whether or not the root is attached.
   */
  @NonNull
  public static PageMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout params for the root
    // without attaching it. This way the inflater returns the layout's own root, which bind needs,
    // rather than the parent.
    View root = inflater.inflate(R.layout.page_map, parent, false);
    // A true flag requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated view tree, for example one inflated elsewhere, as long as the
   * root is a ScrollView and contains every required id.
   */
  @NonNull
  public static PageMapBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it for the error below.
    int id;
    missingId: {
      // Lookups run in field order and each assigns id before searching, so a failed search leaves
      // id pointing at the view that was not found. For example, if only etLat is absent, the 14
      // button lookups and chipPresets succeed, then id becomes R.id.etLat and the break follows.
      id = R.id.btnCenter;
      // ViewBindings.findChildViewById searches the descendants of rootView, so a matching id on
      // the root itself would not count.
      MaterialButton btnCenter = ViewBindings.findChildViewById(rootView, id);
      if (btnCenter == null) {
        break missingId;
      }

      id = R.id.btnClearRoute;
      MaterialButton btnClearRoute = ViewBindings.findChildViewById(rootView, id);
      if (btnClearRoute == null) {
        break missingId;
      }

      id = R.id.btnCopy;
      MaterialButton btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.btnEast;
      MaterialButton btnEast = ViewBindings.findChildViewById(rootView, id);
      if (btnEast == null) {
        break missingId;
      }

      id = R.id.btnFavorite;
      MaterialButton btnFavorite = ViewBindings.findChildViewById(rootView, id);
      if (btnFavorite == null) {
        break missingId;
      }

      id = R.id.btnModeJoystick;
      MaterialButton btnModeJoystick = ViewBindings.findChildViewById(rootView, id);
      if (btnModeJoystick == null) {
        break missingId;
      }

      id = R.id.btnModeRoute;
      MaterialButton btnModeRoute = ViewBindings.findChildViewById(rootView, id);
      if (btnModeRoute == null) {
        break missingId;
      }

      id = R.id.btnModeStatic;
      MaterialButton btnModeStatic = ViewBindings.findChildViewById(rootView, id);
      if (btnModeStatic == null) {
        break missingId;
      }

      id = R.id.btnNorth;
      MaterialButton btnNorth = ViewBindings.findChildViewById(rootView, id);
      if (btnNorth == null) {
        break missingId;
      }

      id = R.id.btnPaste;
      MaterialButton btnPaste = ViewBindings.findChildViewById(rootView, id);
      if (btnPaste == null) {
        break missingId;
      }

      id = R.id.btnRealLocation;
      MaterialButton btnRealLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnRealLocation == null) {
        break missingId;
      }

      id = R.id.btnSearch;
      MaterialButton btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.btnSouth;
      MaterialButton btnSouth = ViewBindings.findChildViewById(rootView, id);
      if (btnSouth == null) {
        break missingId;
      }

      id = R.id.btnWest;
      MaterialButton btnWest = ViewBindings.findChildViewById(rootView, id);
      if (btnWest == null) {
        break missingId;
      }

      id = R.id.chipPresets;
      ChipGroup chipPresets = ViewBindings.findChildViewById(rootView, id);
      if (chipPresets == null) {
        break missingId;
      }

      id = R.id.etLat;
      TextInputEditText etLat = ViewBindings.findChildViewById(rootView, id);
      if (etLat == null) {
        break missingId;
      }

      id = R.id.etLng;
      TextInputEditText etLng = ViewBindings.findChildViewById(rootView, id);
      if (etLng == null) {
        break missingId;
      }

      id = R.id.etSearch;
      TextInputEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.joystickPanel;
      LinearLayout joystickPanel = ViewBindings.findChildViewById(rootView, id);
      if (joystickPanel == null) {
        break missingId;
      }

      id = R.id.mapLoading;
      ProgressBar mapLoading = ViewBindings.findChildViewById(rootView, id);
      if (mapLoading == null) {
        break missingId;
      }

      id = R.id.mapWebView;
      WebView mapWebView = ViewBindings.findChildViewById(rootView, id);
      if (mapWebView == null) {
        break missingId;
      }

      id = R.id.seekStep;
      SeekBar seekStep = ViewBindings.findChildViewById(rootView, id);
      if (seekStep == null) {
        break missingId;
      }

      id = R.id.toggleMode;
      MaterialButtonToggleGroup toggleMode = ViewBindings.findChildViewById(rootView, id);
      if (toggleMode == null) {
        break missingId;
      }

      id = R.id.tvMapHint;
      TextView tvMapHint = ViewBindings.findChildViewById(rootView, id);
      if (tvMapHint == null) {
        break missingId;
      }

      id = R.id.tvRouteInfo;
      TextView tvRouteInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvRouteInfo == null) {
        break missingId;
      }

      id = R.id.tvStepValue;
      TextView tvStepValue = ViewBindings.findChildViewById(rootView, id);
      if (tvStepValue == null) {
        break missingId;
      }

      // Reached only when all 26 lookups succeeded. A root that is not a ScrollView fails here
      // with a ClassCastException rather than the missing-view message.
      return new PageMapBinding((ScrollView) rootView, btnCenter, btnClearRoute, btnCopy, btnEast,
          btnFavorite, btnModeJoystick, btnModeRoute, btnModeStatic, btnNorth, btnPaste,
          btnRealLocation, btnSearch, btnSouth, btnWest, chipPresets, etLat, etLng, etSearch,
          joystickPanel, mapLoading, mapWebView, seekStep, toggleMode, tvMapHint, tvRouteInfo,
          tvStepValue);
    }
    // Reached only through a break, so id holds the first missing view's id. getResourceName turns
    // it into the full package:type/entry name, e.g. one ending in id/etLat in the example above.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is used so callers see the same failure type they would get by
    // dereferencing a missing view, but with the id named in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
