package com.belritra.datacapture.core

// The constructor arguments are accepted but not stored.
@Suppress("Unused")
class TaskResultHandler(task: Task, interceptor: TaskInterceptor, result: TaskResult) : Event
