/*
 * Click handler that dismisses dialogs.DialogUtils.currentDialog and then passes the click on to a
 * wrapped listener, if any.
 */
package app.ads;


import android.view.View;

public final class VariantClickListener implements View.OnClickListener {
  public final View.OnClickListener listener;
  public final int variant;

  public VariantClickListener(View.OnClickListener onClickListener, int i) {
    this.variant = i;
    this.listener = onClickListener;
  }

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    // Both branches are identical, so variant never changes the outcome; the dialog is already
    // dismissed when the wrapped listener runs.
    switch (this.variant) {
      case 0:
        {
          dialogs.DialogUtils.currentDialog.dismiss();
          View.OnClickListener listener = this.listener;
          if (listener != null) {
            listener.onClick(view);
          }
          return;
        }
      default:
        {
          dialogs.DialogUtils.currentDialog.dismiss();
          View.OnClickListener listener = this.listener;
          if (listener != null) {
            listener.onClick(view);
          }
          return;
        }
    }
  }
}
