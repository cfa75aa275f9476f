/*
 * Row of swipe-menu buttons that handles their clicks. onClick acts only when a handler is set and
 * the owning ScrollState is in state 1. A dialog opens only when the list view's ItemHolder field
 * is also set: button 0 asks for confirmation and button 1 opens a prompt, both for the
 * conversation at this layout's position. Any click on an open menu then calls close on the list
 * view's ScrollState.
 */
package app.swipemenu;

import app.bridge.MailboxConversation;
import app.search.ItemClickListener2;
import app.ui.listeners.PushMessageHandler;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.brireza.MainActivityFragments.MessagesFragment2;

public final class SwipeMenuLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Set through setLayout; onClick reads its scrollState to tell whether the menu is open.
     */
    public ScrollState menu;
    public ItemClickHandler onItemClickListener;
    /**
     * Holds only what setPosition stores; onClick uses it as the index into the fragment's
     * messages.
     */
    public int position;

    @Override
    public final void onClick(View view) {
        ItemClickHandler itemClickHandler = this.onItemClickListener;
        if (itemClickHandler != null) {
            int state = this.menu.scrollState;
            boolean isFirstItem = true;
            // clicks only count while the menu is open
            if (state == 1) {
                int id = view.getId();
                // Assumes the handler is a SwipeMenuAdapter, which is the way to reach the list
                // view.
                SwipeMenuListView swipeMenuListView = ((SwipeMenuAdapter) itemClickHandler).swipeListView;
                ItemHolder itemHolder = swipeMenuListView.k;
                if (itemHolder != null) {
                    int position = getPosition();
                    // The casts assume a PushMessageHandler whose target is a MessagesFragment2; a
                    // null conversation at that position means no dialog.
                    PushMessageHandler handler = (PushMessageHandler) itemHolder;
                    // ids 0 and 1 are the two menu buttons
                    if (id == 0 || id == 1) {
                        MessagesFragment2 fragment = (MessagesFragment2) handler.target;
                        MailboxConversation conversation = (MailboxConversation) fragment.messages.get(position);
                        if (conversation != null) {
                            // Id 1 clears isFirstItem, which picks the prompt dialog and passes 1
                            // to the listener; id 0 keeps it true and gives the confirmation
                            // dialog with 0.
                            if (id != 0) {
                                isFirstItem = false;
                            }
                            if (isFirstItem) {
                                Context context = fragment.getContext();
                                String title = fragment.getString(2131951828);
                                String message = fragment.getString(2131951863);
                                String positive = fragment.getString(2131951655);
                                String negative = fragment.getString(2131951654);
                                ItemClickListener2 listener = new ItemClickListener2(handler, conversation, isFirstItem, 0);
                                dialogs.DialogUtils.showConfirmDialog((FragmentActivity) context, title, message, 2131231089, positive, negative, listener, null);
                            } else {
                                dialogs.DialogUtils.showPromptDialog(fragment.getContext(), fragment.getString(2131951864), fragment.getString(2131951863),
                                        new ItemClickListener2(handler, conversation, isFirstItem, 1));
                            }
                        }
                    }
                }
                // Runs for every click while the menu is open, even when no holder is set or no
                // dialog was shown.
                ScrollState touchView = swipeMenuListView.i;
                if (touchView != null) {
                    touchView.close();
                }
            }
        }
    }

    public void setLayout(ScrollState scrollState) {
        this.menu = scrollState;
    }

    public void setOnSwipeItemClickListener(ItemClickHandler itemClickHandler) {
        this.onItemClickListener = itemClickHandler;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public SwipeMenuLayout(Context context) {
        super(context);
    }

    public ItemClickHandler getOnSwipeItemClickListener() {
        return this.onItemClickListener;
    }

    public int getPosition() {
        return this.position;
    }
}
