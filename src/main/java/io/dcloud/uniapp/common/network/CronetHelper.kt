/*
 * Loads an optional Cronet support class by reflection once, on first use, and routes OkHttp setup
 * through it. setContext passes the application context to that class's initialize method, and
 * supportCronet hands an OkHttpClient.Builder to its support method. Both do nothing when the
 * class could not be loaded.
 */
package io.dcloud.uniapp.common.network

import android.content.Context
import java.lang.reflect.Method
import okhttp3.OkHttpClient

object CronetHelper {
    private const val CRONET_SUPPORT_CLASS = "io.dcloud.uniapp.cronet.CronetSupport"

    class Backend(
        val instance: Any,
        val initializeMethod: Method,
        val supportMethod: Method
    )

    // Loaded by reflection; null when the Cronet support module is absent
    private val backend: Backend? by lazy {
        kotlin.runCatching {
            val clazz = Class.forName(CRONET_SUPPORT_CLASS)
            Backend(
                clazz.getDeclaredConstructor().newInstance(),
                clazz.getMethod("initialize", Context::class.java),
                clazz.getMethod("support", OkHttpClient.Builder::class.java)
            )
        }.getOrNull()
    }

    fun isSupported(): Boolean {
        return backend != null
    }

    fun setContext(context: Context) {
        val backend = backend ?: return
        kotlin.runCatching {
            backend.initializeMethod.invoke(backend.instance, context.applicationContext)
        }
    }

    fun supportCronet(builder: OkHttpClient.Builder): Boolean {
        val backend = backend ?: return false
        // Exceptions from the reflective call are swallowed, so a true result means only that the
        // backend loaded, not that the builder was changed.
        kotlin.runCatching {
            backend.supportMethod.invoke(backend.instance, builder)
        }
        return true
    }
}
