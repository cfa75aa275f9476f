/*
 * Handles the end of an AuthResult task. A successful task passes a short text to g_2.v0; a failed
 * one passes its exception to g_2.F.
 */
package app.listeners;

import androidx.annotation.NonNull;

import com.facebook.appevents.g_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

/**
 * Logs how the Firebase sign-in with the server's custom token ended (MyApplication). A failure is
 * only logged: the app works on, without the realtime features (typing, calls).
 */
public final class CompletionListener implements OnCompleteListener<AuthResult> {

    public final int kind;

    public CompletionListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onComplete(@NonNull Task<AuthResult> task) {
        if (task.isSuccessful()) {
            g_2.v0("firebase sign-in ok");
        } else {
            // When the task failed without an exception, a new Exception is made so that g_2.F
            // still gets one.
            g_2.F("logFirebaseSignInFailed", task.getException() != null ? task.getException() : new Exception("sign-in failed"));
        }
    }
}
