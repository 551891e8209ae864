// Stand-in for the renderer's dialog page: a page of its own (`route` is the url it was opened
// with) that belongs to the page it was opened over.
package io.dcloud.uniappxv.runtime

open class UniDialogPage internal constructor(internal val parentPage: UniPage, val route: String) : UniPage(parentPage.activity)
