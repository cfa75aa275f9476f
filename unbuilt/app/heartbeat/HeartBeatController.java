/*
 * Holds what heartbeat recording needs and, when asked, hands the work to its executor as a
 * HeartBeatCallable. The storage field wraps a ComponentProvider of type 0, which builds a
 * HeartBeatStorage from the context and the constructor's string. Both callable types read that
 * storage while holding this object's lock.
 */
package app.heartbeat;

import android.content.Context;

import c1.o_2;

import com.google.android.gms.tasks.Tasks;

import java.util.Set;
import java.util.concurrent.Executor;

public final class HeartBeatController implements HeartBeatSource, HeartBeatInfoSource {
    public final Context context;
    public final Executor executor;
    public final L8.m_2 storage;
    public final D9.b_2 userAgentProvider;
    public final Set subscribers;

    public HeartBeatController(Context context, String str, Set set, D9.b_2 provider, Executor executor) {
        this.storage = new L8.m_2(new ComponentProvider(0, context, str));
        this.subscribers = set;
        this.executor = executor;
        this.userAgentProvider = provider;
        this.context = context;
    }

    /** Stores the current heartbeat in the background if anyone subscribes and the user is unlocked. */
    public final void registerHeartBeat() {
        // An empty subscriber set stops here, so no work is queued when nothing is registered.
        if (this.subscribers.size() <= 0) {
            Tasks.forResult(null);
            return;
        }
        if (!o_2.a(this.context)) {
            Tasks.forResult(null);
            return;
        }
        // Type 1 selects the callable's branch that reads the time and user agent and queues a
        // storage task.
        HeartBeatCallable callableCreate = new HeartBeatCallable(this, 1);
        Executor executor = this.executor;
        Tasks.call(executor, callableCreate);
    }
}
