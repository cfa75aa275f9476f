/*
 * Abstract pipeline node that holds an input, an output, a parent link and a listener. The
 * five-argument a() must run first: it stores these values, assigns the pipeline id and then calls
 * the a(Object...) hook. Subclasses do the work in a(b_2, IN). Each notification method forwards
 * the wrapped caller and this node to the listener, and does nothing when no listener was set.
 */
package com.bykv.vk.openvk.preload.a;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

public abstract class d_2<IN, OUT> {

    /**
     * Shared by every node; ids start at 0 and rise by one for each root node.
     */
    private static AtomicLong d = new AtomicLong();

    private b_2 f;

    d_2 a;

    /**
     * Copied from the parent, so a whole chain reports the root's id through b().
     */
    private long g;

    IN b;

    /**
     * f() returns this field, which is never assigned here.
     */
    OUT c;

    private com.bykv.vk.openvk.preload.a.b.a_2 e;

    public final OUT f() {
        return c;
    }

    public void a(Object... args) {
    }

    public abstract Object a(b_2<OUT> pipelineCaller, IN input) throws com.bykv.vk.openvk.preload.a.a.a_2, IOException, InterruptedException;

    public final long b() {
        return g;
    }

    public final void c() {
        if (e == null) {
            return;
        }
        e.a(f, this);
    }

    public final void b(Throwable throwable) {
        if (e == null) {
            return;
        }
        e.a(f, this, throwable);
    }

    public final void c(Throwable throwable) {
        if (e == null) {
            return;
        }
        e.b(f, this, throwable);
    }

    public final void e() {
        if (e == null) {
            return;
        }
        e.b(f, this);
    }

    public final void d() {
        if (e == null) {
            return;
        }
        e.c(f, this);
    }

    public final void d(Throwable throwable) {
        if (e == null) {
            return;
        }
        e.c(f, this, throwable);
    }

    /**
     * The fields are set before the hook runs, so an override of a(Object...) can read the parent,
     * input and id.
     */
    public final void a(b_2 task, d_2 parent, IN input, com.bykv.vk.openvk.preload.a.b.a_2 listener, Object[] prepareArgs) {
        this.f = new m_2<>(task);
        this.a = parent;
        this.b = input;
        this.e = listener;

        // nodes of one pipeline share the id of their parent
        if (parent != null) {
            g = parent.g;
        } else {
            g = d.getAndIncrement();
            // Once the counter has handed out Long.MAX_VALUE it wraps to Long.MIN_VALUE, so the
            // next root node gets a negative id and this throws.
            if (g < 0) {
                throw new RuntimeException("Pipeline ID use up!");
            }
        }

        this.a(prepareArgs);
    }

}
