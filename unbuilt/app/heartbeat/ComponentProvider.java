/*
 * Creates an object each time get is called, choosing what to build by type. Type 0 makes a
 * HeartBeatStorage from the context and the string value. Type 1 makes an I9.a_2 from the context
 * and the string that the stored B8.g_2 returns from g. Any other type passes a new B9.e_2 to a
 * create call.
 */
package app.heartbeat;

import android.content.Context;

public final class ComponentProvider implements D9.b_2 {
    public final int type;
    public final Object context;
    public final Object value;

    public ComponentProvider(int i, Object obj, Object obj2) {
        this.type = i;
        this.context = obj;
        this.value = obj2;
    }

    /**
     * The first argument is stored in value and the Context in context, the reverse of the
     * parameter order, which matches how case 1 reads them back.
     */
    public ComponentProvider(B8.g_2 firebaseApp, Context context) {
        this.type = 1;
        this.value = firebaseApp;
        this.context = context;
    }

    @Override
    public final Object get() {
        switch (this.type) {
            case 0:
                return new HeartBeatStorage((Context) this.context, (String) this.value);
            case 1:
                B8.g_2 firebaseApp = (B8.g_2) this.value;
                String storageKey = firebaseApp.g();
                z9.b_2 dependency = (z9.b_2) firebaseApp.d.a(z9.b_2.class);
                return new I9.a_2((Context) this.context, storageKey);
            default:
                L8.h_2 runtime = (L8.h_2) this.context;
                L8.c_2 component = (L8.c_2) this.value;
                return component.f.create(new B9.e_2(component, runtime));
        }
    }
}
