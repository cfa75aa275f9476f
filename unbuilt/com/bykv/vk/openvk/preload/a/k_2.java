/*
 * Pipeline node that retries on failure. It stores the input and passes the value of a() to the
 * pipeline; when that throws, it asks a(Throwable) whether to try again. It keeps retrying while
 * the answer is true, then rethrows the last failure unchanged.
 */
package com.bykv.vk.openvk.preload.a;

public abstract class k_2<IN, OUT> extends d_2<IN, OUT> {

    private IN d;

    @Override
    public final Object a(b_2<OUT> pipeline, IN input) {
        this.d = input;
        Throwable throwable;
        try {
            if (false) {
                throw (i_2.a_2) null;
            }
            return pipeline.a(this.a());
        } catch (i_2.a_2 e) {
            // For an i_2.a_2, the cause rather than the wrapper is what a(Throwable) tests and
            // what is finally rethrown.
            throwable = e.getCause();
        } catch (Throwable e) {
            throwable = e;
        }
        try {
            // Each retry passes a() again, so the input is re-read.
            while (a(throwable)) {
                try {
                    if (false) {
                        throw (i_2.a_2) null;
                    }
                    return pipeline.a(this.a());
                } catch (i_2.a_2 e) {
                    throwable = e.getCause();
                } catch (Throwable e) {
                    throwable = e;
                }
            }
            throw throwable;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * By default, hands on the stored input unchanged through an unchecked cast; subclasses may
     * override it to transform the input.
     */
    public OUT a() {
        return (OUT) d;
    }

    public abstract boolean a(Throwable throwable);

    public final IN g() {
        return d;
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
