/*
 * Caches the most recent touch on a native view element, with its client coordinates and a
 * timestamp, in companion-level static state shared by every caller. recordTouchEnd or
 * recordNativeTouch overwrites that single record. isRecentTouchInsideElement later reads it for
 * one element and clears it when it matches. Records older than 300 ms, or whose element has been
 * garbage-collected, are dropped on the next query. A record without coordinates matches on
 * element identity alone.
 */
package uts.sdk.modules.DCloudUniForm

import io.dcloud.uniappxv.runtime.UniNativeViewElement
import io.dcloud.uts.Date
import io.dcloud.uts.compareTo
import io.dcloud.uts.minus
import io.dcloud.uts.plus

import java.lang.ref.WeakReference

/**
 * Android 原生输入框触点缓存。
 */
open class UniAndroidEditorTouchCache {
    companion object {
        /**
         * Held weakly so the cache does not keep a removed element alive; a collected referent
         * counts as no touch.
         */
        private var touchElement: WeakReference<UniNativeViewElement>? = null
        /**
         * Setting both coordinates to -1 marks a touch that has element identity but no usable
         * position.
         */
        private var touchClientX: Number = -1
        private var touchClientY: Number = -1
        /**
         * Timestamp from Date.now(); 0 means nothing is cached.
         */
        private var touchAt: Number = 0
        // 缓存有效时长（毫秒）
        private var cacheDuration: Number = 300

        /**
         * 记录真实触点结束位置，供随后的原生 focus 判断落点。
         */
        fun recordTouchEnd(element: UniNativeViewElement, clientX: Number, clientY: Number) {
            touchElement = WeakReference(element)
            touchClientX = clientX
            touchClientY = clientY
            touchAt = Date.now()
        }

        /**
         * 记录无法换算客户端坐标的原生触点，只保留命中元素兜底。
         */
        fun recordNativeTouch(element: UniNativeViewElement) {
            touchElement = WeakReference(element)
            touchClientX = -1
            touchClientY = -1
            touchAt = Date.now()
        }

        /**
         * 返回当前触点是否应判定为原生输入框预聚焦。
         */
        fun isRecentTouchInsideElement(element: UniNativeViewElement): Boolean {
            if (touchAt <= 0) {
                return false
            }
            // Expiry example: a touch recorded at 1000 and queried at 1350 gives 350 > 300, so the
            // record is cleared and false is returned.
            if (Date.now() - touchAt > cacheDuration) {
                clear()
                return false
            }
            val cachedElement = touchElement?.get()
            if (cachedElement == null) {
                clear()
                return false
            }
            // A different element does not clear the record, so the touched element can still
            // claim it within the window.
            if (cachedElement !== element) {
                return false
            }
            // The record comes from recordNativeTouch, so an element match is enough; it is
            // cleared so it counts only once.
            if (touchClientX < 0 || touchClientY < 0) {
                clear()
                return true
            }
            val rect = element.boundingClientRect
            // Edges are inclusive: with x=10 and width=100, clientX values from 10 through 110 are
            // inside.
            val isInside = touchClientX >= rect.x
                && touchClientX <= rect.x + rect.width
                && touchClientY >= rect.y
                && touchClientY <= rect.y + rect.height
            // Only a hit clears the record; a miss leaves it for later queries until it expires.
            if (isInside) {
                clear()
            }
            return isInside
        }

        private fun clear() {
            touchElement = null
            touchClientX = -1
            touchClientY = -1
            touchAt = 0
        }
    }
}
