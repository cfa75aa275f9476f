/*
 * Chains key handlers: each one registers with the key input node in its scope and keeps the
 * enclosing handler as parent. Key events try the handler's own callback first and then bubble up
 * through the parents.
 */
package app.keyinput

import app.node.KeyInputNode
import app.node.KeyInputNodeKey
import android.view.KeyEvent
import app.placement.KeyEventInterceptor
import app.scope.KeyEventScope
import app.scope.KeyEventSource
import app.scope.KeyEventTarget
import app.layout.BoundsHolder
import app.layout.LayoutCoordinates

class KeyHandler(val callback: (KeyEventWrapper) -> Boolean?) : KeyEventSource, KeyEventTarget, KeyEventInterceptor {
    override val key = KeyHandlerKey
    override val value = this

    var owner: KeyInputNode? = null

    var parent: KeyHandler? = null

    var bounds: BoundsHolder? = null

    // Moves the registration from the previous owner to the one found in the new scope.
    override fun attachScope(scope: KeyEventScope) {
        val oldOwner = owner
        if (oldOwner != null) {
            oldOwner.listener?.remove(this)
        }

        // The old owner is released first, so this handler stays registered only with the node of
        // the current scope.
        owner = scope[KeyInputNodeKey] as KeyInputNode?
        owner?.listener?.add(this)

        parent = scope[KeyHandlerKey] as KeyHandler?
    }

    override fun onCoordinatesChanged(coordinates: LayoutCoordinates) {
        bounds = coordinates.bounds
    }

    fun dispatchKeyEvent(keyEvent: KeyEvent): Boolean {
        // A null or false result from the callback means the event was not handled, so it goes on
        // to the parent. With no parent the result is false.
        if (callback(KeyEventWrapper(keyEvent)) == true) return true

        return parent?.dispatchKeyEvent(keyEvent) ?: false
    }

    // Only the parent chain is asked for preview events.
    fun dispatchPreKeyEvent(keyEvent: KeyEvent): Boolean {
        if (parent?.dispatchPreKeyEvent(keyEvent) == true) return true

        return false
    }
}
