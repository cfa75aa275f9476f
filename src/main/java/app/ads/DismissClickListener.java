/*
 * Click handler whose variant 0 dismisses the dialog in dialogs.DialogUtils.currentDialog; every
 * other variant does nothing.
 */
package app.ads;


import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
  public final int variant;

  public DismissClickListener(int i) {
    this.variant = i;
  }

  private void onPrimaryClick(View view) {}

  private void onSecondaryClick(View view) {}

  @Override // android.view.View.OnClickListener
  public final void onClick(View view) {
    switch (this.variant) {
      case 0:
        dialogs.DialogUtils.currentDialog.dismiss();
        return;
      default:
        return;
    }
  }
}
