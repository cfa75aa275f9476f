/*
 * Runnable that redraws MessagesFragment2's adapter, with type choosing whether to also reload the
 * inbox.
 */
package app.search;

import com.brireza.MainActivityFragments.MessagesFragment2;

public final class MessagesUpdateRunnable implements Runnable {
   public final int type;
   public final MessagesFragment2 fragment;

   public MessagesUpdateRunnable(MessagesFragment2 fragment, int type) {
      this.type = type;
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      // Types 0 and 1 only redraw the current data, while any other type redraws and then calls
      // loadInbox(1).
      switch (type) {
         case 0:
            this.fragment.adapter.notifyDataSetChanged();
            break;
         case 1:
            this.fragment.adapter.notifyDataSetChanged();
            break;
         default:
            MessagesFragment2 fragment = this.fragment;
            fragment.adapter.notifyDataSetChanged();
            fragment.loadInbox(1);
      }
   }
}
