package app.bridge

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener

/**
 * Kind 0 is the success listener and kind 1 the failure listener of a realtime-database write whose
 * outcome needs no handling (AuthStateHandler, MessageDetailsActivity).
 */
class CallbackDispatcher(val kind: Int) :
    OnSuccessListener<Any?>,
    OnFailureListener {

    override fun onFailure(e: Exception) {
    }

    override fun onSuccess(o: Any?) {
        // The result is only cast. A non-null value that is not Void throws ClassCastException.
        val result = o as Void?
    }
}
