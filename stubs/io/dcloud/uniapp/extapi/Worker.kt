// Stand-in for the app framework's createWorker service: the task the factory makes runs in an
// io.dcloud.uts.worker.Worker.
package io.dcloud.uniapp.extapi

import io.dcloud.uts.worker.Worker
import io.dcloud.uts.worker.WorkerTaskImpl

fun createWorker(factory: () -> WorkerTaskImpl): Worker = Worker(factory())
