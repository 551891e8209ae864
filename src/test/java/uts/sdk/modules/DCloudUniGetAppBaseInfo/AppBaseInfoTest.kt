/*
 * Checks that getAppBaseInfo, called through UTSBridge, reads the app's name, version, version
 * code and package, and that a filter limits the result to the fields it names.
 */
package uts.sdk.modules.DCloudUniGetAppBaseInfo

import io.dcloud.uniappxv.MainActivity
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSBridge
import io.dcloud.uts._uO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppBaseInfoTest {
    @Before
    fun start() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @Test
    fun getAppBaseInfoReadsThePackageOrOnlyWhatTheFilterNames() {
        // A null options argument returns every field.
        val all = UTSBridge.callMethod("_uni-getAppBaseInfo", 0, arrayOf(null)) as GetAppBaseInfoResult
        assertEquals(listOf("App runtime", "1.0.0", "1", "io.dcloud.uniappxv"), listOf(all.appName, all.appVersion, all.appVersionCode, all.packageName))
        // The filter names only appVersion, so appName and the other fields stay null.
        val some = UTSBridge.callMethod("_uni-getAppBaseInfo", 0, arrayOf(_uO("filter" to UTSArray<Any?>("appVersion")))) as GetAppBaseInfoResult
        assertEquals("1.0.0", some.appVersion)
        assertNull(some.appName)
    }
}
