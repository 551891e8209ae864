// Stand-in for the app framework's getEnv service: the app's environment paths.
package io.dcloud.uniapp.extapi

import io.dcloud.uts.UTSAndroid

class UniEnv(val CACHE_PATH: String)

fun getEnv(): UniEnv = UniEnv(UTSAndroid.getAppContext()!!.cacheDir.absolutePath)
