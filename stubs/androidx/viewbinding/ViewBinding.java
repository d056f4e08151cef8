// Stand-in for androidx.viewbinding (not served by the registry): only what databinding/*.java call.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A generated binding: an object holding the views of one inflated layout. */
public interface ViewBinding {
  @NonNull
  View getRoot();
}
