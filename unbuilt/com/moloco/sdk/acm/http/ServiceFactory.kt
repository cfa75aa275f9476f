/*
 * Resolves an integer provider id to an object for the SDK's services, building it from service
 * locators, lazy holders and direct constructor calls. Nothing is cached here: each call to invoke
 * runs the branch for its id again, and whether the result is a new object depends on the
 * constructor or holder that branch uses. Several branches hand out further ServiceFactory
 * instances as plain function values, so ids 9 and 13 run later, whenever the receiving object
 * calls them, and not when that object is built. Ids 0 to 28 each have their own branch, and every
 * other id falls through to the lifecycle tracker.
 */
package com.moloco.sdk.acm.http

import android.os.Build
import android.util.Base64
import androidx.lifecycle.L_2
import api.ServerBidTokenApi
import bytes.ByteArrays
import callbacks.CallbackGroup
import com.moloco.sdk.internal.CountryListAdapter
import com.moloco.sdk.internal.InitializationHolder
import com.moloco.sdk.internal.JsonFormatHolder
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.TransportEventSender
import com.moloco.sdk.internal.UiDefaults
import com.moloco.sdk.internal.http.HttpClientSetup
import com.moloco.sdk.internal.ortb.OrtbResponseParser
import com.moloco.sdk.internal.ortb.model.BottomCenterControl
import com.moloco.sdk.internal.ortb.model.ControlsLayout
import com.moloco.sdk.internal.ortb.model.HorizontalAlignment
import com.moloco.sdk.internal.ortb.model.LayoutExtras
import com.moloco.sdk.internal.ortb.model.TopEndControl
import com.moloco.sdk.internal.ortb.model.TopStartControl
import com.moloco.sdk.internal.ortb.model.VerticalAlignment
import com.moloco.sdk.internal.publisher.ContextHolder
import com.moloco.sdk.internal.services.AnalyticsSessionService
import com.moloco.sdk.internal.services.AppContextService
import com.moloco.sdk.internal.services.LifecycleTracker
import com.moloco.sdk.internal.services.TimeProvider
import com.moloco.sdk.internal.services.analytics.AnalyticsService
import com.moloco.sdk.internal.services.bidtoken.BidTokenService
import com.moloco.sdk.internal.services.bidtoken.DeviceRequestBuilder
import com.moloco.sdk.internal.services.bidtoken.DeviceRequestInfo
import com.moloco.sdk.internal.services.bidtoken.PrivacySettingsReader
import com.moloco.sdk.internal.services.bidtoken.ServerBidTokenService
import com.moloco.sdk.internal.services.bidtoken.ServerBidTokenServiceHolder
import com.moloco.sdk.internal.services.bidtoken.ServerBidTokenState
import com.moloco.sdk.internal.services.bidtoken.providers.ActivityInfoProvider
import com.moloco.sdk.internal.services.bidtoken.providers.AudioInfoProvider
import com.moloco.sdk.internal.services.bidtoken.providers.BatteryInfoProvider
import com.moloco.sdk.internal.services.bidtoken.providers.ComponentProvider
import com.moloco.sdk.internal.services.bidtoken.providers.CompositeProvider
import com.moloco.sdk.internal.services.bidtoken.providers.ConnectionInfoProvider
import com.moloco.sdk.internal.services.bidtoken.providers.ContextInfoProvider
import com.moloco.sdk.internal.services.bidtoken.providers.DeviceContextProvider
import com.moloco.sdk.internal.services.bidtoken.providers.IlrdInfoProvider
import com.moloco.sdk.internal.services.bidtoken.providers.IpAddressProvider
import com.moloco.sdk.internal.services.bidtoken.providers.PrivacyInfoProvider
import com.moloco.sdk.internal.services.bidtoken.providers.ScreenInfoProvider
import com.moloco.sdk.internal.services.bidtoken.providers.SdkInitProvider
import com.moloco.sdk.internal.unity_bridge.MolocoUnityPlugin
import com.moloco.sdk.publisher.Moloco
import com.moloco.sdk.publisher.privacy.InternalMolocoPrivacySettingsImpl
import com.moloco.sdk.service_locator.AnalyticsLocator
import com.moloco.sdk.service_locator.AppServicesLocator
import com.moloco.sdk.service_locator.EventsLocator
import com.moloco.sdk.service_locator.SystemServicesLocator
import com.moloco.sdk.service_locator.TransportLocator
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.VastControlCallbacks
import concurrency.DispatcherHolder
import concurrency.Jobs
import contexts.ContextUtils
import app.dispatch2.ActionDispatcher
import httpclient.HttpClientFactory
import java.util.Locale
import javax.crypto.spec.IvParameterSpec
import mapping.Mapper
import payload.BidTokenPayloadBuilder
import scheduling.CoroutineContextHolder
import timing.TimerConfiguration
import utils.CloseableUtils

/**
 * Implements a no-argument function type, so an instance can be passed anywhere a () -> Any?
 * supplier is expected; providerId is fixed at construction and selects the branch on every call.
 */
class ServiceFactory(val providerId: Int) : () -> Any? {

    /**
     * The result is typed Any?, so a caller that needs a concrete type must cast it, and that cast
     * has to match the type built for its id.
     */
    override fun invoke(): Any? {
        when (providerId) {
            0 -> {
                // Both values are read from AcmHttpSettings at the moment of the call, not
                // captured when the factory was created.
                return AcmHttpService(AcmHttpSettings.httpClient, AcmHttpSettings.apiUrl)
            }
            1 -> {
                return HttpClientFactory.create(ActionDispatcher(11))
            }
            2 -> {
                // One color read from UiDefaults is shared by all three controls built below.
                val color = UiDefaults.defaultColor
                val topEndControl = TopEndControl(HorizontalAlignment.End, VerticalAlignment.Top, color)
                val bottomCenterControl = BottomCenterControl(HorizontalAlignment.Center, VerticalAlignment.Bottom, color)
                val topStartControl = TopStartControl(HorizontalAlignment.Start, VerticalAlignment.Top, color)
                val layoutExtras = LayoutExtras()
                // The top-end control fills the first two argument positions, followed by the
                // bottom-center control, the top-start control and default-constructed extras.
                return ControlsLayout(topEndControl, topEndControl, bottomCenterControl, topStartControl, layoutExtras)
            }
            3 -> {
                // Uses the persistent transport from TransportLocator; ids 21 and 27 make the same
                // locator call.
                return CountryListAdapter(TransportLocator.persistentTransport())
            }
            4 -> {
                // Reading the lazy value builds the shared JSON format on first use, and later
                // calls get that same instance.
                return OrtbResponseParser(JsonFormatHolder.formatLazy.value)
            }
            5 -> {
                // Ids 5 and 6 return serializers for the two alignment types rather than alignment
                // values.
                return VerticalAlignment.createSerializer()
            }
            6 -> {
                return HorizontalAlignment.createSerializer()
            }
            7 -> {
                // Id 9 goes in the first callback slot and the other two are null, so only the
                // first callback can trigger the InitializationHolder access; id 8 fills all three
                // slots.
                return VastControlCallbacks(ServiceFactory(9), null, null)
            }
            8 -> {
                // Three separate factory objects, each running id 9 when invoked, so calling any
                // one of the three callbacks touches InitializationHolder.
                return VastControlCallbacks(ServiceFactory(9), ServiceFactory(9), ServiceFactory(9))
            }
            9 -> {
                // Only touches the holder so that it gets initialized.
                InitializationHolder.instanceLazy
                // The result carries no data; only the holder access above matters.
                return Unit
            }
            10 -> {
                // A new dispatcher is built for every call, so no two results share one.
                return CloseableUtils.create(ActionDispatcher(16))
            }
            11 -> {
                MolocoLogger.info("ServerBidTokenService", "Creating BidTokenService instance")
                // App and device info are read from the locator services before the HTTP client is
                // built, and both go into its setup along with 0 as the last argument.
                val appInfo = AppServicesLocator.appInfoService().appInfo()
                val deviceInfo = AppServicesLocator.deviceInfoService().deviceInfo()
                val httpClient = HttpClientFactory.create(HttpClientSetup(appInfo, deviceInfo, 0))
                val tokenState = ServerBidTokenState()
                // Captures the locale language and build properties once; a null manufacturer,
                // model or hardware value is replaced by a non-null default, so the request info
                // never holds null.
                val deviceRequestInfo = DeviceRequestInfo(
                    Locale.getDefault().language,
                    Build.VERSION.RELEASE,
                    Build.MANUFACTURER ?: "",
                    Build.MODEL ?: "",
                    Build.HARDWARE ?: "",
                )
                // The API gets a token state object that no other branch receives, so each run of
                // id 11 starts from fresh state.
                val api = ServerBidTokenApi(httpClient, tokenState, deviceRequestInfo)
                val job = Jobs.createJob()
                // Only touches the holder so that it gets initialized.
                DispatcherHolder.defaultDispatcher
                // The scope's context combines a new job with the shared coroutine context, so
                // cancelling this job cancels only the coroutines started in this scope and leaves
                // other users of that context running.
                val scope = Jobs.createScope(ContextUtils.combine(job, CoroutineContextHolder.instance))
                // A new TimeProvider is constructed here, while ids 12 and 28 use
                // SystemServicesLocator.timeProvider() instead.
                val timerConfiguration = TimerConfiguration(Mapper(27), TimeProvider())
                return ServerBidTokenService(api, scope, timerConfiguration)
            }
            12 -> {
                MolocoLogger.info("BidTokenService", "Creating BidTokenService instance")
                // The server token service comes from a lazy holder, so repeated runs of id 12
                // share the single value that holder keeps, while everything else below is built
                // again on each call.
                val serverBidTokenService = ServerBidTokenServiceHolder.instanceLazy.value
                val timeProvider = SystemServicesLocator.timeProvider()
                val deviceInfoService = AppServicesLocator.deviceInfoService()
                // The same lazily created device context service is given to both
                // DeviceRequestBuilder and DeviceContextProvider.
                val deviceContextServiceLazy = AppServicesLocator.deviceContextServiceLazy
                val deviceRequestBuilder = DeviceRequestBuilder(deviceInfoService, deviceContextServiceLazy.value)
                val callbackGroup = CallbackGroup(10)
                val sdkInitProvider = SdkInitProvider()
                // Initialization state is read once, when this branch runs; this factory does not
                // update the provider afterwards.
                sdkInitProvider.isInitialized = Moloco.isInitialized()
                // Both context-dependent objects here, this one and the ContextInfoProvider, call
                // ContextHolder.getContext with null.
                val privacySettings = InternalMolocoPrivacySettingsImpl(ContextHolder.getContext(null))
                val privacyInfoProvider = PrivacyInfoProvider(PrivacySettingsReader(privacySettings))
                val activityInfoProvider = ActivityInfoProvider(SystemServicesLocator.activityManagerLazy.value)
                val contextInfoProvider = ContextInfoProvider(ContextHolder.getContext(null))
                val audioInfoProvider = AudioInfoProvider(TransportLocator.audioServiceLazy.value)
                val screenInfoProvider = ScreenInfoProvider(AppServicesLocator.screenServiceLazy.value)
                val batteryInfoProvider = BatteryInfoProvider(SystemServicesLocator.batteryServiceLazy.value)
                val deviceContextProvider = DeviceContextProvider(
                    AppServicesLocator.deviceInfoService(),
                    deviceContextServiceLazy.value,
                )
                val ipAddressProvider = IpAddressProvider(AppServicesLocator.ipAddressServiceLazy.value)
                val connectionInfoProvider = ConnectionInfoProvider(AppServicesLocator.connectionServiceLazy.value)
                // Eleven providers are listed in this order, and the result of the helper call is
                // what CompositeProvider receives; the last provider gets id 13 as a function, so
                // ILRD data is read only when that provider invokes it.
                val providers = com.facebook.appevents.j.a1(
                    arrayOf<ComponentProvider>(
                        sdkInitProvider,
                        privacyInfoProvider,
                        activityInfoProvider,
                        contextInfoProvider,
                        audioInfoProvider,
                        screenInfoProvider,
                        batteryInfoProvider,
                        deviceContextProvider,
                        ipAddressProvider,
                        connectionInfoProvider,
                        IlrdInfoProvider(ServiceFactory(13)),
                    )
                )
                val compositeProvider = CompositeProvider(providers)
                // The payload builder receives the shared time provider, the device request
                // builder, a callback group created with 10 and the composite provider.
                val payloadBuilder = BidTokenPayloadBuilder(timeProvider, deviceRequestBuilder, callbackGroup, compositeProvider)
                return BidTokenService(serverBidTokenService, payloadBuilder)
            }
            13 -> {
                // Returns the current field of the lazily held ILRD service each time it runs, so
                // every call reflects that field's value at the moment of the call.
                return AnalyticsLocator.ilrdServiceLazy.value.current
            }
            14 -> {
                return ByteArrays.toList(Base64.decode(byteArrayOf(), 0))
            }
            15 -> {
                return ByteArrays.toList(byteArrayOf())
            }
            16 -> {
                return ByteArrays.toList(byteArrayOf())
            }
            17 -> {
                return ByteArrays.toList(Base64.decode(byteArrayOf(), 0))
            }
            18 -> {
                return IvParameterSpec(Base64.decode("", 0))
            }
            19 -> {
                // Ids 19 to 25 delegate entirely to factory functions on MolocoUnityPlugin and
                // Moloco.
                return MolocoUnityPlugin.createScope()
            }
            20 -> {
                return MolocoUnityPlugin.createAdFactory()
            }
            21 -> {
                // Uses the same persistent transport source as ids 3 and 27.
                return TransportEventSender(TransportLocator.persistentTransport())
            }
            22 -> {
                return Moloco.createScope()
            }
            23 -> {
                return Moloco.createInitService()
            }
            24 -> {
                return Moloco.createAdFactory()
            }
            25 -> {
                return Moloco.createBidTokenHandler()
            }
            26 -> {
                // The context is obtained through getContext(null) when this runs, the same way id
                // 12 obtains it.
                return AppContextService(ContextHolder.getContext(null))
            }
            27 -> {
                // Built from the persistent transport, the events configuration and the lazily
                // created event recorder.
                return AnalyticsService(
                    TransportLocator.persistentTransport(),
                    EventsLocator.eventsConfig(),
                    EventsLocator.eventRecorderLazy.value,
                )
            }
            28 -> {
                // Pairs the lazily held analytics service with the shared time provider from
                // SystemServicesLocator.
                return AnalyticsSessionService(AnalyticsLocator.analyticsServiceLazy.value, SystemServicesLocator.timeProvider())
            }
            else -> {
                // Any id outside 0 to 28, such as 29 or -1, lands here and builds a lifecycle
                // tracker around the lazily held session service.
                return LifecycleTracker(L_2.j.g, AnalyticsLocator.sessionServiceLazy.value)
            }
        }
    }
}
