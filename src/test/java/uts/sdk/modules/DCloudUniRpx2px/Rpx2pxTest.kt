/*
 * Checks "_uni-rpx2px" on a window 375 dp wide at xxhdpi: 750 rpx maps to the width in dp, 375. So
 * 100 rpx gives 100 × 375 / 750 = 50, and the density factor of 3 plays no part in the result.
 */
package uts.sdk.modules.DCloudUniRpx2px

import io.dcloud.uniappxv.MainActivity
import io.dcloud.uts.UTSBridge
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class Rpx2pxTest {
    @Before
    fun start() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @Test
    @Config(qualifiers = "w375dp-h667dp-xxhdpi")
    fun rpx2pxScales750rpxToTheWindowWidthInDp() {
        assertEquals(375.0, (UTSBridge.callMethod("_uni-rpx2px", 0, arrayOf(750)) as Number).toDouble(), 1e-9)
        assertEquals(50.0, (UTSBridge.callMethod("_uni-rpx2px", 0, arrayOf(100)) as Number).toDouble(), 1e-9)
    }
}
