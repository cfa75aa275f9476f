package com.moloco.sdk.service_locator

import app.bridge.MediaCacheService
import com.moloco.sdk.acm.http.ProviderFactory
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.MediaCacheRepository
import app.support.LazyFactory

/**
 * Service locator for media cache services.
 */
internal object MediaCacheLocator {
    val mediaCacheLazy = LazyFactory.create(ProviderFactory(26))

    /**
     * Creates and returns a [MediaCacheService] instance.
     *
     * @return An instance of [MediaCacheService].
     */
    fun createMediaCacheService(): MediaCacheService {
        // Reading the shared lazy value builds the repository on first use; the cast throws if
        // that lazy holds another type.
        val mediaCacheRepository = ItemClickHandler.mediaCacheRepository.value as MediaCacheRepository
        val errorReportingService = ErrorReportingLocator.errorReportingService()
        return MediaCacheService(14, mediaCacheRepository, errorReportingService)
    }
}
