package app.locale

import android.content.Context
import com.brireza.R
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * The app's text helpers: strings looked up by name, the app name put into server texts, and the
 * server's base URL (a string resource: the tests and the start point it at the stand-in server).
 */
class AppUtils {

    companion object {

        @JvmStatic
        fun getStringResourceByName(context: Context?, aString: String): String {
            try {
                // An unknown name gives id 0, and getString(0) then throws
                // Resources.NotFoundException, which this catch does not handle.
                val resId = context!!.resources.getIdentifier(
                    aString,
                    "string",
                    context.applicationContext.packageName
                )
                return context.resources.getString(resId)
            } catch (e: NullPointerException) {
                com.facebook.appevents.g_2.w0("getStringResourcesByName_null", "")
                FirebaseCrashlytics.getInstance().setCustomKey("stringName", aString)
                throw e
            }
        }

        @JvmStatic
        fun replaceAppName(context: Context, text: String): String {
            return text.replace("APPNAME", context.getString(R.string.app_name))
        }

        @JvmStatic
        fun getResourceText(context: Context): String {
            return context.getString(2131952416)
        }
    }
}
