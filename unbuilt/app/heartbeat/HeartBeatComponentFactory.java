/*
 * Component factory whose type picks what it builds. Type 0 builds a HeartBeatController from
 * values looked up in the container, using the stored qualifier as the key for its Executor. Type
 * 1 defers to FirebasePerfRegistrar.b, and any other type defers to RemoteConfigRegistrar.a; both
 * receive the qualifier and the container.
 */
package app.heartbeat;

import L8.q_2;

import android.content.Context;

import com.google.firebase.perf.FirebasePerfRegistrar;
import com.google.firebase.remoteconfig.RemoteConfigRegistrar;

import java.util.Set;
import java.util.concurrent.Executor;

public final class HeartBeatComponentFactory implements L8.e_2 {
    public final int type;
    public final q_2 qualifier;

    public HeartBeatComponentFactory(q_2 qualifier, int i) {
        this.type = i;
        this.qualifier = qualifier;
    }

    @Override
    public final Object create(L8.d_2 componentContainer) {
        switch (this.type) {
            case 0:
                B9.e_2 container = (B9.e_2) componentContainer;
                Context context = (Context) container.a(Context.class);
                String storageKey = ((B8.g_2) container.a(B8.g_2.class)).g();
                q_2 subscriberKey = q_2.a(HeartBeatSubscriber.class);
                Set set = container.f(subscriberKey);
                // The argument order must match the HeartBeatController constructor: context,
                // storage key, subscriber set, user agent provider, executor.
                return new HeartBeatController(context, storageKey, set, container.d(ea.b_2.class), (Executor) container.b(this.qualifier));
            case 1:
                return FirebasePerfRegistrar.b(this.qualifier, (B9.e_2) componentContainer);
            default:
                return RemoteConfigRegistrar.a(this.qualifier, (B9.e_2) componentContainer);
        }
    }
}
