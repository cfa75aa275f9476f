/*
 * Fans one event out to a list of listener holders. For each holder, it builds an f_2 from tag 18,
 * the consumer and the holder's payload, and hands it to MediaUtil.post together with the holder's
 * listener. The list is a CopyOnWriteArrayList, so iteration walks a snapshot and tolerates
 * holders being added or removed meanwhile.
 */
package drm;

import com.mbridge.msdk.config.dynamic.utils.image.f_2;

import common.EventConsumer;
import common.MediaUtil;

import source.EventDispatcher;
import source.ListenerHolder;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DrmEventDispatcher {
    public final CopyOnWriteArrayList<ListenerHolder> listeners;
    public final int eventType;
    public final EventDispatcher eventDispatcher;

    public DrmEventDispatcher(
            CopyOnWriteArrayList<ListenerHolder> list, int eventType, EventDispatcher eventDispatcher) {
        // The caller's list is kept by reference, so holders added to it later also receive later
        // events.
        this.listeners = list;
        this.eventType = eventType;
        this.eventDispatcher = eventDispatcher;
    }

    public void dispatchEvent(EventConsumer eventConsumer) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            ListenerHolder listenerHolder = (ListenerHolder) it.next();
            f_2 runnable =
                    new f_2(18, eventConsumer, listenerHolder.payload);
            MediaUtil.post(listenerHolder.listener, runnable);
        }
    }
}
