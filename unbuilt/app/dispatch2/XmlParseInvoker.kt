/*
 * Holds a parser, an Fl and further arguments so that a call to Fl.a can be made later through
 * invoke. Each constructor fixes mode, and invoke uses mode to cast the two shared Serializable
 * slots back to the types that constructor stored and to choose the argument order.
 */
package app.dispatch2

import functions.Invokable

import com.inmobi.media.Fl

import java.io.Serializable
import java.util.ArrayList

import org.xmlpull.v1.XmlPullParser

/**
 * Deferred call into [Fl.a] with one of two argument layouts, selected by [mode].
 */
class XmlParseInvoker : Invokable {
    val mode: Int
    val parser: XmlPullParser?
    val adapter: Fl?
    val items: ArrayList<*>?
    val firstRef: Serializable?
    val secondRef: Serializable?

    constructor(
        parser: XmlPullParser?,
        adapter: Fl?,
        items: ArrayList<*>?,
        g: kotlin.jvm.internal.F_2?,
        f: ArrayList<*>?,
    ) {
        mode = 0
        this.parser = parser
        this.adapter = adapter
        this.items = items
        firstRef = g
        secondRef = f
    }

    constructor(
        parser: XmlPullParser?,
        adapter: Fl?,
        f: kotlin.jvm.internal.B_2?,
        g: kotlin.jvm.internal.B_2?,
        items: ArrayList<*>?,
    ) {
        mode = 1
        this.parser = parser
        this.adapter = adapter
        // The parameters are stored crosswise, f in secondRef and g in firstRef, and the mode 1
        // branch of invoke casts them back under the same pairing.
        secondRef = f
        firstRef = g
        this.items = items
    }

    override fun invoke(): Any? {
        return when (mode) {
            0 -> {
                val g = firstRef as kotlin.jvm.internal.F_2?
                val f = secondRef as ArrayList<*>?
                val e = items
                // Mode 0 passes items third, then the F_2 and the second list.
                Fl.a(parser, adapter, e, g, f)
            }
            else -> {
                // Any mode other than 0 takes this branch.
                val g = firstRef as kotlin.jvm.internal.B_2?
                val e = items
                val f = secondRef as kotlin.jvm.internal.B_2?
                Fl.a(parser, adapter, f, g, e)
            }
        }
    }
}
