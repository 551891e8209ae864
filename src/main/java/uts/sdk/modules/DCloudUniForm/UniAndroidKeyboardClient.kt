/*
 * A two-way contract: the manager pulls a height from the editor and pushes a keyboard height and
 * a duration back to it.
 */
package uts.sdk.modules.DCloudUniForm

/**
 * An editor the shared keyboard manager reports to: it gives the page's logical window height the
 * manager converts keyboard heights with, and hears each keyboard height while it is focused.
 */
interface UniAndroidKeyboardClient {
    fun getKeyboardLogicalWindowHeight(): Number

    fun onKeyboardHeightChangedFromManager(height: Number, duration: Number)
}
