/*
 * Builds one service per integer code, so a single Provider class can back many lazily initialised
 * holders: invoke reads type and runs the matching branch of a when expression. Most branches get
 * their dependencies from other holders' value properties or from locator functions, so creating
 * one service can trigger the creation of others. For example, the user tracker needs the user
 * tracker store, which needs the preferences store. Many branches also need the application
 * context from AppContextProvider, so that context must be available before invoke runs. invoke
 * keeps no result of its own, and calling it twice runs the branch twice.
 */
package com.moloco.sdk.service_locator

import android.app.ActivityManager
import app.bridge.CacheHolder
import app.bridge.CallbackBridge
import app.bridge.MediaConnectivityDependencies
import com.moloco.sdk.acm.recorder.EventRecorder
import com.moloco.sdk.internal.InternalFactory
import com.moloco.sdk.internal.error.ErrorReportingService
import com.moloco.sdk.internal.error.crash.CrashReporter
import com.moloco.sdk.internal.error.crash.filters.CrashFilter
import com.moloco.sdk.internal.http.HttpRequestFactory
import com.moloco.sdk.internal.ilrd.IlrdService
import com.moloco.sdk.internal.publisher.AppContextProvider
import com.moloco.sdk.internal.services.AppInfoService
import com.moloco.sdk.internal.services.ClockService
import com.moloco.sdk.internal.services.ConnectivityService
import com.moloco.sdk.internal.services.DeviceInfoProvider
import com.moloco.sdk.internal.services.LocaleService
import com.moloco.sdk.internal.services.NetworkService
import com.moloco.sdk.internal.services.PermissionService
import com.moloco.sdk.internal.services.PreferencesStore
import com.moloco.sdk.internal.services.ScreenService
import com.moloco.sdk.internal.services.StorageService
import com.moloco.sdk.internal.services.TelephonyService
import com.moloco.sdk.internal.services.config.ConfigService
import com.moloco.sdk.internal.services.events.EventDefaults
import com.moloco.sdk.internal.services.events.EventRecord
import com.moloco.sdk.internal.services.init.InitCache
import com.moloco.sdk.internal.services.init.InitConfig
import com.moloco.sdk.internal.services.init.InitService
import com.moloco.sdk.internal.services.init.InitTransport
import com.moloco.sdk.internal.services.proto.ProtoParser
import com.moloco.sdk.internal.services.usertracker.UserTracker
import com.moloco.sdk.internal.services.usertracker.UserTrackerStore
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaCacheRepository
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaConfig
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaConfigKey
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.MraidActivity
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentStore
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentStoreHolder
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentWorker
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentWorkerFactory
import functions.Provider
import httpclient.HttpClientFactory
import app.jobs.CoroutineLauncher
import jobs.DispatcherHolder
import mapping.Mapper
import network.NetworkMonitor
import scheduling.BackgroundDispatcher
import app.support.MediaServiceDependencies

/**
 * Creates the service locator's lazily initialised services; [type] selects which one.
 */
class ServiceFactory(@JvmField val type: Int) : Provider<Any> {
    /**
     * The result is typed Any, so callers cast it to the type they expect, as this method does
     * with every .value it reads; a wrong type throws ClassCastException at the cast.
     */
    override fun invoke(): Any {
        // Codes 0 to 28 each have a branch, and any other value, negatives included, falls to
        // else. For example, type 22 takes the context and the network service and returns a
        // ClockService.
        return when (type) {
            0 -> {
                // Reading .value forces the config holder to initialise if it has not already, so
                // an error reporting service can only be built after the config service can be.
                val configService = ConfigLocator.configService.value as ConfigService
                val deviceInfoProvider = FilterOption.deviceInfoProvider()
                val persistentStore = PersistentStoreHolder.persistentStore.value as PersistentStore
                val callbackBridge = CallbackBridge(deviceInfoProvider, persistentStore)
                ErrorReportingService(configService, callbackBridge)
            }
            1 -> {
                val context = AppContextProvider.appContext(null)
                IlrdService(context)
            }
            2 -> {
                ConfigService()
            }
            3 -> {
                // The crash reporter gets its filter list and event recorder through a
                // CacheHolder, which is filled with apply before the reporter is constructed.
                val filters = listOf(CrashFilter())
                val deviceInfoProvider = FilterOption.deviceInfoProvider()
                val persistentStore = PersistentStoreHolder.persistentStore.value as PersistentStore
                CallbackBridge(deviceInfoProvider, persistentStore)
                val recorder = EventRecorder(null)
                val cache = CacheHolder().apply {
                    this.filters = filters
                    this.recorder = recorder
                }
                CrashReporter(cache)
            }
            // Types 4 to 10 each wrap the application context in a single service and need nothing
            // else.
            4 -> {
                val context = AppContextProvider.appContext(null)
                TelephonyService(context)
            }
            5 -> {
                val context = AppContextProvider.appContext(null)
                NetworkService(context)
            }
            6 -> {
                val context = AppContextProvider.appContext(null)
                StorageService(context)
            }
            7 -> {
                val context = AppContextProvider.appContext(null)
                PermissionService(context)
            }
            8 -> {
                val context = AppContextProvider.appContext(null)
                ConnectivityService(context)
            }
            9 -> {
                val context = AppContextProvider.appContext(null)
                ScreenService(context)
            }
            10 -> {
                val context = AppContextProvider.appContext(null)
                LocaleService(context)
            }
            11 -> {
                val persistentStore = PersistentStoreHolder.persistentStore.value as PersistentStore
                InitTransport(persistentStore)
            }
            12 -> {
                // InitConfig gathers the network and telephony services, the user tracker and the
                // HTTP client; the tracker read here builds the whole tracker chain of types 25 to
                // 27 if needed.
                val networkService = Conversation.networkService()
                val telephonyService = Conversation.telephonyService()
                val userTracker = UserTrackerLocator.userTracker.value as UserTracker
                val httpClient = BaseFragment.httpClient()
                InitConfig(networkService, telephonyService, userTracker, httpClient)
            }
            13 -> {
                // Reading CameraState.initConfig makes sure an InitConfig exists before the cache
                // and scope are built around it.
                val initConfig = CameraState.initConfig.value as InitConfig
                val context = AppContextProvider.appContext(null)
                // Mode 0 is Context.MODE_PRIVATE; this file name keeps init cache entries apart
                // from the general preferences file that type 25 opens.
                val sharedPrefs = context.getSharedPreferences("moloco_sdk_init_cache", 0)
                val sharedDispatcher = DispatcherHolder.shared
                val dispatcher = BackgroundDispatcher.INSTANCE
                val cache = InitCache(sharedPrefs, dispatcher)
                // The scope adds a job context to the same background dispatcher that InitCache
                // was given, so InitService's coroutines and the cache share one dispatcher.
                val scope = CoroutineLauncher.createScope(dispatcher.plus(CoroutineLauncher.jobContext()))
                InitService(initConfig, cache, scope)
            }
            14 -> {
                val configService = ConfigLocator.configService.value as ConfigService
                val key = MediaConfigKey.key
                // The media settings are looked up from the config service by class and key, not
                // constructed, so the result reflects whatever the config service holds when this
                // branch runs.
                configService.get(MediaConfig::class.java, key)
            }
            15 -> {
                val mediaConfig = ItemClickHandler.mediaConfig()
                val connectivityService = Conversation.connectivityLazy.value as ConnectivityService
                val errorReportingService = ErrorReportingLocator.errorReportingService()
                val httpClient = BaseFragment.httpClient()
                val dependencies = MediaServiceDependencies().apply {
                    this.mediaConfig = mediaConfig
                    this.connectivityService = connectivityService
                    this.errorReportingService = errorReportingService
                    this.httpClient = httpClient
                }
                val mediaConfig2 = ItemClickHandler.mediaConfig()
                val connectivityService2 = Conversation.connectivityLazy.value as ConnectivityService
                val errorReportingService2 = ErrorReportingLocator.errorReportingService()
                val httpClient2 = BaseFragment.httpClient()
                // The repository receives two dependency bundles. MediaServiceDependencies carries
                // the media config as well, while MediaConnectivityDependencies holds only
                // connectivity, error reporting and HTTP; both draw on the same sources.
                val dependencies2 = MediaConnectivityDependencies().apply {
                    this.connectivityService = connectivityService2
                    this.errorReportingService = errorReportingService2
                    this.httpClient = httpClient2
                }
                val context = AppContextProvider.appContext(null)
                val networkMonitor = NetworkMonitor(context, false)
                MediaCacheRepository(
                    mediaConfig = mediaConfig2,
                    dependencies = dependencies2,
                    mediaServiceDependencies = dependencies,
                    networkMonitor = networkMonitor
                )
            }
            16 -> {
                DeviceInfoProvider()
            }
            17 -> {
                ProtoParser()
            }
            18 -> {
                val context = AppContextProvider.appContext(null)
                AppInfoService(context)
            }
            19 -> {
                InternalFactory()
            }
            20 -> {
                val context = AppContextProvider.appContext(null)
                // "activity" is the value of Context.ACTIVITY_SERVICE; the cast to the non-null
                // ActivityManager type throws if the system returns null or another type.
                context.getSystemService("activity") as ActivityManager
            }
            21 -> {
                val httpConfig = Conversation.telephonyService().httpConfig()
                val httpHeaders = Conversation.networkService().httpHeaders()
                // HTTP settings come from the telephony service and headers from the network
                // service, both fetched through Conversation before the request factory is built.
                val requestFactory = HttpRequestFactory(httpConfig, httpHeaders, 0)
                HttpClientFactory.create(requestFactory)
            }
            22 -> {
                val context = AppContextProvider.appContext(null)
                val networkService = Conversation.networkService()
                ClockService(context, networkService)
            }
            23 -> {
                val context = AppContextProvider.appContext(null)
                PersistentWorkerFactory(context)
            }
            24 -> {
                // Reading BaseFragment.persistentWorkerFactory forces that factory to be created
                // before the worker that wraps it.
                val factory = BaseFragment.persistentWorkerFactory.value as PersistentWorkerFactory
                PersistentWorker(factory)
            }
            25 -> {
                val context = AppContextProvider.appContext(null)
                // The !! turns a null return into a NullPointerException here, instead of passing
                // null into PreferencesStore.
                val sharedPrefs = context.getSharedPreferences("moloco_sdk_preferences", 0)!!
                PreferencesStore(sharedPrefs)
            }
            26 -> {
                // Building the store first reads the PreferencesStore from CountryListAdapter, so
                // the first request for a user tracker can create preferences, store and tracker
                // in that order.
                val persistentStore = CountryListAdapter.preferencesStore.value as PreferencesStore
                UserTrackerStore(persistentStore)
            }
            27 -> {
                val mapper = Mapper(28)
                val persistentStore = UserTrackerLocator.userTrackerStore.value as UserTrackerStore
                UserTracker(mapper, persistentStore)
            }
            28 -> {
                // The record starts with the shared default payload from EventDefaults, which is
                // assigned after construction.
                EventRecord().apply {
                    payload = EventDefaults.payload
                }
            }
            else -> {
                val logger = MraidActivity.logger
                // Any code without its own branch ends here and returns the result of
                // UserTrackerLocator.createUserTracker, so an out-of-range type gives a user
                // tracker rather than an error.
                UserTrackerLocator.createUserTracker()
            }
        }
    }
}
