/*
 * Wraps a context and provides two services: starting a background load and measuring the device
 * screen. `load` hands this helper, the callback and a single-thread executor to a `SwitchTask`
 * that runs on that executor. `screenMetrics` reads window metrics through the stored context. It
 * returns pixel width and height, the same sizes divided by density, dpi and density, packed into
 * an `a_2`.
 */
package app.task

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager

import com.moloco.sdk.common_adapter_internal.a_2

import compat.ColorResolver
import emoji.InitCallback

import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class AppContextHelper(context: Context, i: Int): BaseFragment {
    /**
     * Values 1 and 2 keep the given context as is; any other value switches to the application
     * context.
     */
    val appContext: Context = when(i) {
        1 -> context
        2 -> context
        else -> context.applicationContext
    }

    override fun load(callback: InitCallback) {
        // Zero core threads, at most one thread and an unbounded queue mean tasks run one at a
        // time, in the order they are submitted.
        val executor: ThreadPoolExecutor = ThreadPoolExecutor(
            0,
            1,
            15L,
            TimeUnit.SECONDS,
            LinkedBlockingDeque(),
            NamedThreadFactory("EmojiCompatInitializer", 0)
        )
        // This lets the worker thread end after 15 idle seconds, so the executor holds no thread
        // once the load finishes.
        executor.allowCoreThreadTimeOut(true)
        executor.execute(SwitchTask(this, callback, executor, 0))
    }

    fun screenMetrics(): a_2 {
        val applicationContext: Context = appContext
        // Without a `WindowManager`, the method returns all-zero values instead of throwing.
        val windowManager = ColorResolver.getService(applicationContext, WindowManager::class.java) ?: return a_2(0, 0, 0.0f, 0.0f, 0, 0.0f)
        // From API 30 the size comes from the `currentWindowMetrics` bounds, while density and dpi
        // still come from resources. Older versions fill everything from `getRealMetrics` on the
        // default display.
        val displayMetrics = if (Build.VERSION.SDK_INT >= 30) {
            val applicationContext2: DisplayMetrics = DisplayMetrics().apply {
                density = applicationContext.resources.displayMetrics.density
                densityDpi = applicationContext.resources.displayMetrics.densityDpi
                widthPixels = windowManager.currentWindowMetrics.bounds.width()
                heightPixels = windowManager.currentWindowMetrics.bounds.height()
            }
            applicationContext2
        } else {
            DisplayMetrics().apply { windowManager.defaultDisplay.getRealMetrics(this) }
        }
        val widthPixels = displayMetrics.widthPixels
        val heightPixels = displayMetrics.heightPixels
        val density = displayMetrics.density
        // For example, 1080 by 2400 pixels at density 2.75 gives about 392.7 by 872.7 for the
        // divided sizes.
        return a_2(widthPixels, heightPixels, widthPixels / density, heightPixels / density, displayMetrics.densityDpi, density)
    }
}
