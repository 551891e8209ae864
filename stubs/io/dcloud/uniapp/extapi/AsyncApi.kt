// Stand-in for the app framework's async API results: what an API hands its complete callback, and
// the kind its success callback gets.
package io.dcloud.uniapp.extapi

interface AsyncApiResult

interface AsyncApiSuccessResult : AsyncApiResult
