// Stand-in for the app framework's engine callback: type 1 is success, any other type a failure.
package io.dcloud.uniapp.interfaces

interface ICallBack {
    fun onCallBack(type: Int, arg: Any?): Any?
}
