/*
 * Implements six interfaces in one class. The constructor's number changes only create; every
 * other method behaves the same for all instances. createAdapter builds an asynchronous MediaCodec
 * adapter, with separate callback and queueing threads, on newer Android versions and otherwise
 * delegates to AdLogger(0). The sample-source methods report ready, skip nothing, and answer every
 * read with flags 4 and result -4 without copying data. wrapComponents rebuilds named component
 * specs around a WrappedFactory, and construct makes a fresh concurrent sorted map.
 */
package app.mediacodec;

import playerutil.Assertions;
import playerutil.Util;

import app.bridge.CallbackBridge;
import app.bridge.MediaCacheService;

import bytepath.FilePath;

import com.google.android.gms.internal.mlkit_common.zzss;
import com.google.firebase.components.ComponentRegistrar;

import stream.SampleSource;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;

public final class AsyncCodecAdapterFactory implements MediaCodecAdapterFactory, SampleSource, components.RegistrarProcessor, cachekey.KeyDigestUpdater, construct.InstanceConstructor, components.ComponentCreator {
    public static volatile AsyncCodecAdapterFactory userAgent;
    /**
     * Read only by create: 15 gives a CoreComponent, and any other value gives a CommonComponent.
     */
    public final int factoryType;

    public AsyncCodecAdapterFactory(int i) {
        this.factoryType = i;
    }

    // Checks that the last segment of the path does not end with ".class"
    public static final boolean isNotClassFile(FilePath path) {
        FilePath root = pathinternal.ResourceRoots.ROOT;
        // Makes a null path fail here with a NullPointerException.
        path.getClass();
        bytepath.ByteSequence marker = pathinternal.PathSeparators.SLASH;
        bytepath.ByteSequence name = path.bytes;
        int index = bytepath.ByteSequence.lastIndexOf(name, marker);
        if (index == -1) {
            index = bytepath.ByteSequence.lastIndexOf(name, pathinternal.PathSeparators.BACKSLASH);
        }
        if (index != -1) {
            name = bytepath.ByteSequence.substring(name, index + 1, 0, 2);
        } else if (path.volumeLetter() != null && name.size() == 2) {
            name = bytepath.ByteSequence.EMPTY;
        }
        return true ^ textext.StringExtensions.endsWith(name.utf8(), ".class", true);
    }

    @Override
    public final void update(byte[] bytes, Object value, MessageDigest messageDigest) {
    }

    @Override
    public final int readData(MediaCacheService mediaCache, sampledecode.DecodeBuffer buffer, int readFlags) {
        // Never reads anything: on every call it sets the buffer's flags to exactly 4, dropping
        // any others, and returns -4.
        buffer.flags = 4;
        return -4;
    }

    @Override
    public Object create(components.ComponentLookup componentContainer) {
        // The default branch needs the lookup to be a RestrictedComponentLookup, otherwise the
        // cast throws ClassCastException before any component is built.
        switch (factoryType) {
            default:
                Object shared = mlcommon.CommonComponent.sharedState;
                mlcore.CoreDependency dependency = (mlcore.CoreDependency) ((lookup.RestrictedComponentLookup) componentContainer).get(mlcore.CoreDependency.class);
                zzss.zzb("common");
                return new mlcommon.CommonComponent();
            case 15:
                return new mlcore.CoreComponent();
        }
    }

    @Override
    public final MediaCodecAdapter createAdapter(FilterOption filterOption) throws IOException {
        int i = Util.SDK_INT;
        // Together the two tests mean API 31 or later; on API 30, for example, the AdLogger path
        // is taken.
        if (i >= 23 && i >= 31) {
            int trackType = playerutil.MimeTypeUtil.getTrackType(filterOption.format.sampleMimeType);
            Assertions.logInfo("DMCodecAdapterFactory", "Creating an asynchronous MediaCodec adapter for track type " + Util.getTrackTypeString(trackType));
            // Kind 0 names threads as the adapter's callback thread and kind 1 as its queueing
            // thread; both labels include the track type.
            HandlerThreadFactory handlerThreadFactory = new HandlerThreadFactory(trackType, 0);
            HandlerThreadFactory handlerThreadFactory2 = new HandlerThreadFactory(trackType, 1);
            CallbackBridge callbackBridge = new CallbackBridge();
            callbackBridge.primary = handlerThreadFactory;
            callbackBridge.secondary = handlerThreadFactory2;
            return callbackBridge.createAdapter(filterOption);
        }
        return new AdLogger(0).createAdapter(filterOption);
    }

    @Override
    public List wrapComponents(ComponentRegistrar registrar) {
        ArrayList arrayList = new ArrayList();
        for (components.ComponentSpec component : (List<components.ComponentSpec>) registrar.getComponents()) {
            String name = component.name;
            if (name != null) {
                factorywrap.WrappedFactory factory = new factorywrap.WrappedFactory(6, name, component);
                int type = component.type;
                Set events = component.events;
                Set interfaces = component.interfaces;
                Set dependencies = component.dependencies;
                int instantiation = component.instantiation;
                component = new components.ComponentSpec(name, interfaces, dependencies, instantiation, type, factory, events);
            }
            arrayList.add(component);
        }
        return arrayList;
    }

    @Override
    public final boolean isReady() {
        return true;
    }

    @Override
    public final void maybeThrowError() {
    }

    @Override
    public final Object construct() {
        // Returns a new, empty map on every call, so callers never share one.
        return new ConcurrentSkipListMap();
    }

    @Override
    public final int skipData(long positionUs) {
        return 0;
    }
}
