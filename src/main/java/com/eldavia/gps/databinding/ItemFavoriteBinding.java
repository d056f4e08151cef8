/*
 * Wraps one item_favorite row. inflate builds the row and bind finds the more button and the name
 * and coordinates texts by id, storing them in final fields. The inflate that takes a parent, with
 * attachToParent false, gives the row its parent's layout params without adding it to that parent.
 * bind alone suits a view that was already inflated elsewhere.
 */
package com.eldavia.gps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.eldavia.gps.R;

public final class ItemFavoriteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnMore;

  @NonNull
  public final TextView favoriteCoordinates;

  @NonNull
  public final TextView favoriteName;

  private ItemFavoriteBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnMore,
      @NonNull TextView favoriteCoordinates, @NonNull TextView favoriteName) {
    this.rootView = rootView;
    this.btnMore = btnMore;
    this.favoriteCoordinates = favoriteCoordinates;
    this.favoriteName = favoriteName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. With attachToParent true the row is added by hand,
    // and parent must not be null.
    View root = inflater.inflate(R.layout.item_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFavoriteBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // Lookups run btnMore, favoriteCoordinates, favoriteName. The first null breaks out with id
    // still set to that view's id, so only that view is named in the exception.
    missingId: {
      id = R.id.btnMore;
      ImageButton btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.favoriteCoordinates;
      TextView favoriteCoordinates = ViewBindings.findChildViewById(rootView, id);
      if (favoriteCoordinates == null) {
        break missingId;
      }

      id = R.id.favoriteName;
      TextView favoriteName = ViewBindings.findChildViewById(rootView, id);
      if (favoriteName == null) {
        break missingId;
      }

      // Reaching this line means all three lookups found views. The root must also be a
      // LinearLayout, or the cast fails.
      return new ItemFavoriteBinding((LinearLayout) rootView, btnMore, favoriteCoordinates,
          favoriteName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
