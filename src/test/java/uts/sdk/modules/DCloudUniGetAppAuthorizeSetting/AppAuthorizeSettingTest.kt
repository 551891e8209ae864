/*
 * Checks that getAppAuthorizeSetting, called through UTSBridge, maps each runtime permission and
 * the notification switch to "authorized" or "denied". Robolectric's shadows grant the permissions
 * and set notifications off beforehand.
 */
package uts.sdk.modules.DCloudUniGetAppAuthorizeSetting

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import io.dcloud.uniappxv.MainActivity
import io.dcloud.uts.UTSBridge
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppAuthorizeSettingTest {
    @Before
    fun start() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @Test
    fun getAppAuthorizeSettingTellsEachGrant() {
        val app = RuntimeEnvironment.getApplication()
        // Only camera and coarse location are granted, so microphone stays denied; coarse location
        // alone is enough for location to read as authorized.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Notifications are turned off, so that entry must read "denied" even though it is not a
        // runtime permission.
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).setNotificationsEnabled(false)
        val res = UTSBridge.callMethod("_uni-getAppAuthorizeSetting", 0, arrayOf()) as GetAppAuthorizeSettingResult
        assertEquals(
            listOf("authorized", "authorized", "denied", "denied"),
            listOf(res.cameraAuthorized, res.locationAuthorized, res.microphoneAuthorized, res.notificationAuthorized)
        )
    }
}
