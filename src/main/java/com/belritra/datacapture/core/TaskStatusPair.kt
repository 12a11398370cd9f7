/*
 * Event pairing a task with its status marker.
 */
package com.belritra.datacapture.core

class TaskStatusPair(val task: Task, val status: MarkerBase) : Event
