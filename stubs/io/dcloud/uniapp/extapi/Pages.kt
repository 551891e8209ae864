// Stand-in for the app framework's page stack: the pages the app has opened, the current one last.
package io.dcloud.uniapp.extapi

import io.dcloud.uniappxv.runtime.UniPage
import io.dcloud.uts.UTSArray

internal val openedPages = ArrayList<UniPage>()

fun getCurrentPages(): UTSArray<UniPage> = UTSArray<UniPage>().also { it.addAll(openedPages) }
