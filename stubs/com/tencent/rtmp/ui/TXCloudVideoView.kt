// Stand-in for the player SDK's video surface: the view a player draws into. Nothing is decoded
// here, so it stays an empty frame on the page.
package com.tencent.rtmp.ui

import android.content.Context
import android.widget.FrameLayout

open class TXCloudVideoView(context: Context) : FrameLayout(context)
