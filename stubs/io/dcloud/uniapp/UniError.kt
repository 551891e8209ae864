// Stand-in for the app framework's error types.
package io.dcloud.uniapp

import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSObject

open class UniError() : UTSObject() {
    open var errSubject: String = ""
    open var errMsg: String = ""
    open var cause: UTSError? = null
}

open class SourceError(message: String) : UTSError(message)
