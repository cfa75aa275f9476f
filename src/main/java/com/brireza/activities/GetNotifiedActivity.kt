/*
 * Signup screen that asks about notifications before registration. onCreate logs an event, puts
 * the app name into the title text and wires the yes and no buttons to listeners keyed 0 and 1.
 * goToRegister runs from onResume once notification permission is granted, or from the permission
 * result for request code 6.
 */
package com.brireza.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import app.brireza.base.BaseProgressActivity
import androidx.core.content.ContextCompat as PermissionHelper
import app.locale.AppUtils as StringHelper
import app.ads.AppUtils
import com.brireza.R

class GetNotifiedActivity : BaseProgressActivity() {

    companion object {
        const val UNSET : Int = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_get_notified)
        setTitle(R.string.get_notified_3)
        AppUtils.logEvent(this, "signup_ask_notify")
        findViewById<TextView>(R.id.permission_title).text = StringHelper.replaceAppName(this, getString(R.string.get_notified_text))

        findViewById<Button>(R.id.yes_button).setOnClickListener(GetNotifiedClickListener(this, 0))
        findViewById<Button>(R.id.no_button).setOnClickListener(GetNotifiedClickListener(this, 1))
    }

    override fun onResume() {
        super.onResume()
        // This is checked on every resume, so coming back from the system settings with the
        // permission granted also moves on.
        if (PermissionHelper.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            goToRegister()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // grantResults is not read, so either answer to request 6 proceeds to registration.
        if (requestCode == 6) {
            goToRegister()
        }
    }

    /**
     * The empty override blocks back navigation, so the screen is left through goToRegister or the
     * buttons' listeners.
     */
    override fun onBackPressed() {
        //do nothing
    }

    fun goToRegister() {
        startActivity(Intent(this, RegisterActivity::class.java))
        // Finishing here keeps this screen off the back stack behind registration.
        finish()
    }

}
