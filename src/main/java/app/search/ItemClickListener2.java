/*
 * Click listener that passes a MailboxConversation and the flag fixed at construction to
 * PushMessageHandler.onThreadRead.
 */
package app.search;

import android.view.View;

import app.bridge.MailboxConversation;
import app.ui.listeners.PushMessageHandler;

public final class ItemClickListener2 implements View.OnClickListener {
   public final int mode;
   public final PushMessageHandler owner;
   public final MailboxConversation item;
   public final boolean flag;

   public ItemClickListener2(PushMessageHandler owner, MailboxConversation item, boolean flag, int mode) {
      this.mode = mode;
      this.owner = owner;
      this.item = item;
      this.flag = flag;
   }

   @Override
   public final void onClick(View view) {
      // Every mode, including 0, makes the same call with the same arguments.
      switch (this.mode) {
         case 0:
            this.owner.onThreadRead(this.item, this.flag);
            break;
         default:
            this.owner.onThreadRead(this.item, this.flag);
      }
   }
}
