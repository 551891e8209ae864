/*
 * Checks the install-wgt module through UTSBridge by installing example packages from the project
 * tree. The install reports its result through a complete callback that arrives only once the main
 * looper runs, so install() polls for it. Success switches the app path and records the package
 * version; packages that fail the checks each give their own error code.
 */
package uts.sdk.modules.DCloudUniInstallWgt

import android.os.Looper
import io.dcloud.uniappxv.MainActivity
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSCallback
import io.dcloud.uts._uO
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InstallWgtTest {
    /** Installs an example package through the bridge and waits for what complete receives. */
    private fun install(name: String, ignoreVersion: Boolean? = null): Any? {
        var result: Any? = null
        // The path is relative to the working directory, so the tests must run from the module's
        // root.
        val filePath = File("src/start/examples/wgt/$name.wgt").absolutePath
        UTSBridge.callMethod("_uni-install-wgt", 0, arrayOf(_uO("filePath" to filePath, "ignoreVersion" to ignoreVersion, "complete" to UTSCallback { result = it[0]; null })))
        // Waits up to 1000 rounds of 5 ms, about five seconds, running the main looper each round
        // so a posted complete can arrive; if it never does, null is returned.
        for (i in 0 until 1000) {
            if (result != null) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return result
    }

    @Before
    fun start() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @Test
    fun installsAValidPackageAndSwitchesTheAppPath() {
        // After success, the installed app path holds the package's start file and the recorded
        // version is "1.0.1".
        assertEquals("installWgt:ok", (install("ok") as InstallWgtSuccess).errMsg)
        assertEquals("console.log('app service started');\n", File(UTSAndroid.getAppPath(), "app-service.js").readText())
        assertEquals("1.0.1", UTSAndroid.getAppWgtVersion())
    }

    @Test
    fun invalidPackagesFailWithTheirOwnCodes() {
        // Both bad packages skip the version check, so each fails on its own defect with its own
        // code.
        assertEquals(103614, (install("wrong-app-id", ignoreVersion = true) as InstallWgtFail).errCode)
        assertEquals(103609, (install("no-startup-file", ignoreVersion = true) as InstallWgtFail).errCode)
        install("ok")
        // After "ok" has been installed once, installing it again without skipping the version
        // check fails with 103611.
        assertEquals(103611, (install("ok") as InstallWgtFail).errCode)
    }
}
