/*
 * Tracks the soft-keyboard height for one root view at a time and forwards it to registered input
 * clients. acquire reuses the shared manager when the root view is the same object; otherwise it
 * destroys the old manager and builds a new one, whose init attaches a global layout listener. On
 * each layout pass the listener computes a raw height, converts it to a page height and posts a
 * show or hide runnable to the next message loop, cancelling the opposite one. The runnables
 * deliver heights to the focused client, or a final 0 to a client that blurred while the keyboard
 * was up. When the last client unregisters, the manager destroys itself.
 */
package uts.sdk.modules.DCloudUniForm

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

import io.dcloud.uts.UTSArray
import io.dcloud.uts.compareTo
import io.dcloud.uts.dec
import io.dcloud.uts.inc
import io.dcloud.uts.minus
import io.dcloud.uts.numberEquals

/**
 * 安卓键盘高度监听：单 window 单管理器。
 *
 * 所有输入框客户端注册到同一个管理器，通过 rootView 的
 * `ViewTreeObserver.OnGlobalLayoutListener` 监听布局变化，
 * 只向当前聚焦的客户端分发键盘高度。
 */
open class UniAndroidKeyboardManager private constructor(private var rootView: View) {
  companion object {
    /**
     * One process-wide instance, replaced whenever acquire sees a different rootView.
     */
    private var sharedManager: UniAndroidKeyboardManager? = null

    /**
     * 为 input 客户端获取当前 window 共享的键盘管理器。
     */
    fun acquire(rootView: View, client: UniAndroidKeyboardClient): UniAndroidKeyboardManager {
      val current = sharedManager
      if (current != null && current.rootView === rootView) {
        current.registerClient(client)
        return current
      }
      // The old manager detaches its listener and drops its clients without notifying them.
      current?.destroy()
      val manager = UniAndroidKeyboardManager(rootView)
      sharedManager = manager
      manager.registerClient(client)
      return manager
    }
  }

  private var clients: UTSArray<UniAndroidKeyboardClient> = UTSArray()
  private var activeClient: UniAndroidKeyboardClient? = null
  // blur 时键盘仍弹起，则在键盘收起后向该客户端分发高度 0；新 focus 会清除这个客户端。
  private var pendingBlurClient: UniAndroidKeyboardClient? = null
  private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
  private var keyboardShowRunnable: Runnable? = null
  private var keyboardHideRunnable: Runnable? = null
  /**
   * Starts at -1 so the first layout pass never matches it and always computes a height.
   */
  private var lastRawKeyboardHeight: Number = -1
  /**
   * The last height sent to clients; both runnables compare against it to suppress repeated
   * dispatches.
   */
  private var lastDispatchedKeyboardHeight: Number = 0
  private var pendingKeyboardHeight: Number = 0
  private var destroyed: Boolean = false

  // 页面内键盘高度。
  var keyboardHeight: Number = 0
    private set

  init {
    observeKeyboardLayout()
  }

  /**
   * 判断是否仍在观察给定的 rootView。
   */
  open fun isObservingRootView(rootView: View): Boolean {
    return !destroyed && this.rootView === rootView
  }

  /**
   * registerClient ignores duplicates, so repeated focus does not grow the list. Clearing
   * pendingBlurClient stops a stale 0 from reaching the previous input.
   */
  open fun setFocusedClient(client: UniAndroidKeyboardClient) {
    registerClient(client)
    activeClient = client
    pendingBlurClient = null
  }

  open fun notifyBlur(client: UniAndroidKeyboardClient) {
    if (activeClient === client) {
      activeClient = null
      if (keyboardHeight > 0) {
        pendingBlurClient = client
      } else {
        pendingBlurClient = null
      }
    } else if (pendingBlurClient === client && keyboardHeight <= 0) {
      pendingBlurClient = null
    }
  }

  open fun unregisterClient(client: UniAndroidKeyboardClient) {
    // Walks backwards so that splice never shifts indices that are still to be visited, and every
    // copy of the client is removed.
    var index: Number = clients.length - 1
    while (index >= 0) {
      if (clients[index] === client) {
        clients.splice(index, 1)
      }
      index--
    }
    if (activeClient === client) {
      activeClient = null
    }
    if (pendingBlurClient === client) {
      pendingBlurClient = null
    }
    // When the last client leaves, the listener is removed and sharedManager is cleared.
    if (numberEquals(clients.length, 0)) {
      destroy()
    }
  }

  private fun registerClient(client: UniAndroidKeyboardClient) {
    var index: Number = 0
    while (index < clients.length) {
      if (clients[index] === client) {
        return
      }
      index++
    }
    clients.push(client)
  }

  private fun observeKeyboardLayout() {
    // 监听 rootView 的布局变化：原始键盘高度与上一次相同时跳过；
    // 显示/隐藏通过 post 推迟到下一次消息循环执行，并撤销相反方向的待执行任务。
    keyboardShowRunnable = Runnable {
      // keyboardHeight takes the pending value even when nothing is dispatched.
      keyboardHeight = pendingKeyboardHeight
      if (keyboardHeight <= 0) {
        return@Runnable
      }
      if (numberEquals(lastDispatchedKeyboardHeight, keyboardHeight)) {
        return@Runnable
      }
      lastDispatchedKeyboardHeight = keyboardHeight
      dispatchKeyboardHeightChanged(keyboardHeight, 0)
    }

    keyboardHideRunnable = Runnable {
      pendingKeyboardHeight = 0
      keyboardHeight = 0
      // Height 0 is sent only after a positive height was sent, so repeated hides stay silent.
      if (lastDispatchedKeyboardHeight <= 0) {
        return@Runnable
      }
      lastDispatchedKeyboardHeight = 0
      dispatchKeyboardHeightChanged(0, 0)
    }

    globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
      val visibleDisplayFrame = Rect()
      rootView.getWindowVisibleDisplayFrame(visibleDisplayFrame)

      val rootViewHeight = rootView.height
      val rawKeyboardHeight = resolveAndroidRawKeyboardHeight(rootView, visibleDisplayFrame)

      // Raw height is unchanged, so no work is done.
      if (numberEquals(rawKeyboardHeight, lastRawKeyboardHeight)) {
        return@OnGlobalLayoutListener
      }
      lastRawKeyboardHeight = rawKeyboardHeight
      pendingKeyboardHeight = resolveAndroidKeyboardHeightInPage(
        rawKeyboardHeight,
        rootViewHeight,
        resolveLogicalWindowHeight()
      )

      // 原始键盘高度超过 rootView 高度的 1/5 才认定为键盘弹起。
      val isKeyboardVisible = rootViewHeight > 0
        && rawKeyboardHeight > rootViewHeight / 5

      // Cancelling the opposite runnable means only the latest direction runs when layouts flip
      // within one loop.
      if (isKeyboardVisible) {
        keyboardHideRunnable?.let { rootView.removeCallbacks(it) }
        keyboardShowRunnable?.let {
          rootView.removeCallbacks(it)
          rootView.post(it)
        }
      } else {
        keyboardShowRunnable?.let { rootView.removeCallbacks(it) }
        keyboardHideRunnable?.let {
          rootView.removeCallbacks(it)
          rootView.post(it)
        }
      }
    }

    val observer = rootView.viewTreeObserver
    observer.addOnGlobalLayoutListener(globalLayoutListener!!)
  }

  private fun dispatchKeyboardHeightChanged(height: Number, duration: Number) {
    // The focused client takes precedence. The pending blur client only ever receives 0.
    val dispatched = activeClient
    if (dispatched != null) {
      dispatched.onKeyboardHeightChangedFromManager(height, duration)
      return
    }
    if (height <= 0 && pendingBlurClient != null) {
      val blurClient = pendingBlurClient!!
      pendingBlurClient = null
      blurClient.onKeyboardHeightChangedFromManager(0, duration)
    }
  }

  // 所有客户端共享同一份视口状态，取第一个客户端的逻辑窗口高度。
  private fun resolveLogicalWindowHeight(): Number {
    // With no clients, 0 is passed as the logical window height.
    if (numberEquals(clients.length, 0)) return 0

    return clients[0].getKeyboardLogicalWindowHeight()
  }

  private fun destroy() {
    // Marks the manager destroyed so that isObservingRootView returns false from now on.
    destroyed = true
    if (globalLayoutListener != null) {
      val observer = rootView.viewTreeObserver
      observer.removeOnGlobalLayoutListener(globalLayoutListener!!)
    }
    keyboardShowRunnable?.let { rootView.removeCallbacks(it) }
    keyboardHideRunnable?.let { rootView.removeCallbacks(it) }
    clients.length = 0
    activeClient = null
    pendingBlurClient = null
    keyboardHeight = 0
    lastRawKeyboardHeight = -1
    lastDispatchedKeyboardHeight = 0
    pendingKeyboardHeight = 0
    globalLayoutListener = null
    keyboardShowRunnable = null
    keyboardHideRunnable = null
    // sharedManager is cleared only if it still points to this manager, so a newer manager is left
    // untouched.
    if (sharedManager === this) {
      sharedManager = null
    }
  }
}
