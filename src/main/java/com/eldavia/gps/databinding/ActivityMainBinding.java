/*
 * Binds the activity_main layout: the toggle button, the page tabs, the status and permission
 * rows, and three included pages, each wrapped in its own binding object. inflate creates the tree
 * and calls bind. bind looks up each child id in turn and passes the favorites, map and settings
 * page views to that page's own bind, so the nested fields are ready before this object is built.
 * A missing id ends binding with a NullPointerException naming it, so none of the views checked
 * here is null in a built object.
 */
package com.eldavia.gps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.eldavia.gps.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnToggle;

  /**
   * Holds the binding of the included favorites page rather than its root view. The page root is
   * reached through favoritesPage.getRoot().
   */
  @NonNull
  public final PageFavoritesBinding favoritesPage;

  @NonNull
  public final PageMapBinding mapPage;

  @NonNull
  public final TabLayout pageTabs;

  @NonNull
  public final LinearLayout permissionSummary;

  @NonNull
  public final PageSettingsBinding settingsPage;

  @NonNull
  public final LinearLayout statusBar;

  @NonNull
  public final TextView tvMockStatus;

  @NonNull
  public final TextView tvServiceStatus;

  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnToggle,
      @NonNull PageFavoritesBinding favoritesPage, @NonNull PageMapBinding mapPage,
      @NonNull TabLayout pageTabs, @NonNull LinearLayout permissionSummary,
      @NonNull PageSettingsBinding settingsPage, @NonNull LinearLayout statusBar,
      @NonNull TextView tvMockStatus, @NonNull TextView tvServiceStatus) {
    this.rootView = rootView;
    this.btnToggle = btnToggle;
    this.favoritesPage = favoritesPage;
    this.mapPage = mapPage;
    this.pageTabs = pageTabs;
    this.permissionSummary = permissionSummary;
    this.settingsPage = settingsPage;
    this.statusBar = statusBar;
    this.tvMockStatus = tvMockStatus;
    this.tvServiceStatus = tvServiceStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no parent layout params to apply to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.btnToggle;
      MaterialButton btnToggle = ViewBindings.findChildViewById(rootView, id);
      if (btnToggle == null) {
        break missingId;
      }

      id = R.id.favoritesPage;
      // Included pages are found as plain View because only their own bind knows the inner layout.
      // That page bind runs before the next top-level id is checked, so a missing child inside the
      // favorites page is reported before a missing mapPage or pageTabs.
      View favoritesPage = ViewBindings.findChildViewById(rootView, id);
      if (favoritesPage == null) {
        break missingId;
      }
      PageFavoritesBinding binding_favoritesPage = PageFavoritesBinding.bind(favoritesPage);

      id = R.id.mapPage;
      View mapPage = ViewBindings.findChildViewById(rootView, id);
      if (mapPage == null) {
        break missingId;
      }
      // An exception thrown inside a page bind leaves this method directly and skips the
      // resource-name lookup below.
      PageMapBinding binding_mapPage = PageMapBinding.bind(mapPage);

      id = R.id.pageTabs;
      TabLayout pageTabs = ViewBindings.findChildViewById(rootView, id);
      if (pageTabs == null) {
        break missingId;
      }

      id = R.id.permissionSummary;
      LinearLayout permissionSummary = ViewBindings.findChildViewById(rootView, id);
      if (permissionSummary == null) {
        break missingId;
      }

      id = R.id.settingsPage;
      View settingsPage = ViewBindings.findChildViewById(rootView, id);
      if (settingsPage == null) {
        break missingId;
      }
      PageSettingsBinding binding_settingsPage = PageSettingsBinding.bind(settingsPage);

      id = R.id.statusBar;
      LinearLayout statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.tvMockStatus;
      TextView tvMockStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvMockStatus == null) {
        break missingId;
      }

      id = R.id.tvServiceStatus;
      TextView tvServiceStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceStatus == null) {
        break missingId;
      }

      return new ActivityMainBinding((LinearLayout) rootView, btnToggle, binding_favoritesPage,
          binding_mapPage, pageTabs, permissionSummary, binding_settingsPage, statusBar,
          tvMockStatus, tvServiceStatus);
    }
    // getResourceName turns the integer id into its full resource name for the message. For
    // example, a missing status row gives a name ending in id/statusBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
