/*
 * Groups image-loading helpers: quiet closing, a MIME type looked up from a URL's extension, a
 * test for android_asset file URIs, and turning a size into an int.
 */
package app.image

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.MimeTypeMap
import app.dimension.ImageScale
import app.dimension.Px
import com.moloco.sdk.internal.publisher.F_2
import okhttp3.Headers
import java.io.Closeable

internal object ImageUtils {
    /**
     * Bitmap.Config.HARDWARE exists only from API level 26, so loading this object needs that
     * level or higher.
     */
    @JvmField
    val hardwareConfig: Bitmap.Config = Bitmap.Config.HARDWARE

    fun closeQuietly(closeable: Closeable) {
        // Runtime exceptions are rethrown. Only checked ones, such as an IOException from close,
        // are swallowed.
        try {
            closeable.close()
        } catch (e: RuntimeException) {
            throw e
        } catch (_: Exception) {
        }
    }

    fun getMimeType(mimeTypeMap: MimeTypeMap, url: String?): String? {
        // A null url, or one that the first check rejects, yields null without a lookup.
        if (url == null || Mc.o_2.E0(url)) {
            return null
        }

        var extParam = url

        // 1. Strip out the fragment.
        extParam = Mc.o_2.Z0(extParam, '#')
        // 2. Strip out the query parameters.
        extParam = Mc.o_2.Z0(extParam, '?')
        // 3. Strip out the path up to and including the last '/'.
        extParam = Mc.o_2.V0('/', extParam, extParam)
        // 4. Strip out the file name up to and including the last '.'.
        extParam = Mc.o_2.V0('.', extParam, "")

        return mimeTypeMap.getMimeTypeFromExtension(extParam)
    }

    fun isAndroidAssetUri(uri: Uri): Boolean {
        return uri.scheme == "file" && qc.n_2.L1(uri.pathSegments) == "android_asset"
    }

    fun resolveDimension(context: F_2, fallback: ImageScale): Int {
        // A Px gives its px value. Anything else maps FILL to Int.MIN_VALUE and FIT to
        // Int.MAX_VALUE as size sentinels.
        return when (context) {
            is Px -> context.px
            else -> when (fallback) {
                ImageScale.FILL -> Int.MIN_VALUE
                ImageScale.FIT -> Int.MAX_VALUE
            }
        }
    }

    @JvmField
    internal val emptyHeaders: Headers = Headers.Builder().build()
}
