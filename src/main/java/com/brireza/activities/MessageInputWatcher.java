/*
 * Watches the message input and touches on it. Typing enables the send button and writes a typing
 * marker to a Firebase Realtime Database node, and an empty field disables send and clears the
 * typing state. Releasing a touch removes the ad fragment and hides the second safety tips button.
 * All state lives on the MessageDetailsActivity passed in, where pendingRequestCode acts as the
 * flag that stops repeated typing writes.
 */
package com.brireza.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brireza.R;
import com.facebook.appevents.g_2;

import app.bridge.CallbackDispatcher;
import app.bridge.User;
import app.ads.BaseApplication;
import com.google.firebase.database.DatabaseReference;
import net.ApiResponse;

public final class MessageInputWatcher implements TextWatcher, View.OnTouchListener {

    final public MessageDetailsActivity activity;

    public MessageInputWatcher(MessageDetailsActivity activity) {
        this.activity = activity;
    }

    // TextWatcher interface methods

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field itself rather than s, and trims it, so whitespace-only input counts as
        // empty.
        if (this.activity.messageInput.getText().toString().trim().isEmpty()) {
            this.activity.sendView.setEnabled(false);
            this.activity.clearTypingState();
        } else {
            this.activity.sendView.setEnabled(true);
            User otherUser = this.activity.otherUser;
            if (otherUser != null && this.activity.contactsEnabled) {
                // A pendingRequestCode of "151" marks the typing marker as already written, so
                // later keystrokes skip the write until something else changes that code.
                if (!this.activity.pendingRequestCode.equals("151")) {
                    // Update current typing state
                    String chatId = otherUser.userId + "";
                    try {
                        // The marker is written at typingRef, child partner userId, child userKey,
                        // with userKey as its value; success and failure listeners are
                        // CallbackDispatcher instances built with 0 and 1, and a thrown exception
                        // goes to g_2.y0.
                        ApiResponse typingIndicator = ((BaseApplication) this.activity.getApplicationContext()).apiResponse;
                        if (typingIndicator != null) {
                            DatabaseReference chatNode = ((DatabaseReference) typingIndicator.typingRef).child(chatId);
                            String userKey = (String) typingIndicator.data;
                            chatNode.child(userKey).setValue(userKey).addOnSuccessListener(new CallbackDispatcher(0)).addOnFailureListener(new CallbackDispatcher(1));
                        }
                    } catch (Exception e) {
                        g_2.y0(e);
                    }
                    // Set even when apiResponse is null or the write threw, so the next keystroke
                    // does not try again.
                    this.activity.pendingRequestCode = "151";
                }
            }
        }
    }

    public void afterTextChanged(Editable s) {

    }

    // Touch interface methods
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (MotionEvent.ACTION_UP == event.getAction()) { // do this on touch release only
            this.activity.setAdFragmentState(false);
            try {
                if (this.activity.getAdFragment() != null) {
                    FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.remove(this.activity.getAdFragment());
                    // commitAllowingStateLoss lets the removal go through even after the
                    // activity's state has been saved, where commit would throw.
                    fragmentTransaction.commitAllowingStateLoss();
                }
            } catch (Exception e) {
                g_2.G0(e);
            }
            this.activity.findViewById(R.id.safetyTipsButton2LL).setVisibility(View.GONE);
        }
        // Returning false leaves the touch unconsumed, so the view still handles it normally.
        return false;
    }
}
