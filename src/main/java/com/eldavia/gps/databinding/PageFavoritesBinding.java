/*
 * Binds the page_favorites layout into one object: the add button, the favorites RecyclerView, and
 * the title and empty-state texts. ActivityMainBinding.bind calls bind here on the included page
 * view. A missing child in this page therefore surfaces as a NullPointerException thrown from that
 * call, with this page's id in the message. inflate can also build the page on its own.
 */
package com.eldavia.gps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.eldavia.gps.R;

public final class PageFavoritesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnAddFavorite;

  /**
   * This binding sets no adapter or layout manager on the list.
   */
  @NonNull
  public final RecyclerView favoriteList;

  @NonNull
  public final TextView tvFavoritesEmpty;

  @NonNull
  public final TextView tvFavoritesTitle;

  private PageFavoritesBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnAddFavorite, @NonNull RecyclerView favoriteList,
      @NonNull TextView tvFavoritesEmpty, @NonNull TextView tvFavoritesTitle) {
    this.rootView = rootView;
    this.btnAddFavorite = btnAddFavorite;
    this.favoriteList = favoriteList;
    this.tvFavoritesEmpty = tvFavoritesEmpty;
    this.tvFavoritesTitle = tvFavoritesTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, attaching is done after inflation. A true attachToParent with a
    // null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.page_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageFavoritesBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // Views are checked in the order btnAddFavorite, favoriteList, tvFavoritesEmpty,
    // tvFavoritesTitle, and the first missing one is the only id reported.
    missingId: {
      id = R.id.btnAddFavorite;
      MaterialButton btnAddFavorite = ViewBindings.findChildViewById(rootView, id);
      if (btnAddFavorite == null) {
        break missingId;
      }

      id = R.id.favoriteList;
      RecyclerView favoriteList = ViewBindings.findChildViewById(rootView, id);
      if (favoriteList == null) {
        break missingId;
      }

      id = R.id.tvFavoritesEmpty;
      TextView tvFavoritesEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvFavoritesEmpty == null) {
        break missingId;
      }

      id = R.id.tvFavoritesTitle;
      TextView tvFavoritesTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFavoritesTitle == null) {
        break missingId;
      }

      return new PageFavoritesBinding((LinearLayout) rootView, btnAddFavorite, favoriteList,
          tvFavoritesEmpty, tvFavoritesTitle);
    }
    // The message names this page's own child id. A failure reached through
    // ActivityMainBinding.bind therefore points into page_favorites rather than at favoritesPage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
