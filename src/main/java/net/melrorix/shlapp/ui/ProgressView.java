/*
 * Builds and shows a blocking loading dialog. The static show method makes a progress bar with an
 * animated drawable and sizes it to the dimensions of a bitmap resource. It attaches the bar to a
 * new dialog in the popup theme that cannot be cancelled, then returns the shown dialog so the
 * caller can dismiss it later.
 */
package net.melrorix.shlapp.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.res.ResourcesCompat;

import net.melrorix.shlapp.R;

public class ProgressView extends Dialog {
  private static final String TAG = ProgressView.class.getSimpleName();


  /**
   * Private, so instances come only from show.
   */
  private ProgressView(Context context) {
    super(context, R.style.PopupTheme);
  }

  public static ProgressView show(Context context) {
    ProgressBar progressBar = new ProgressBar(context);
    progressBar.setIndeterminate(false);
    progressBar.setIndeterminateDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.anim_progress, null));
    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.loading_1);
    ProgressView dialog = new ProgressView(context);
    dialog.addContentView(progressBar, new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
    dialog.setCancelable(false);
    dialog.show();
    return dialog;
  }
}
