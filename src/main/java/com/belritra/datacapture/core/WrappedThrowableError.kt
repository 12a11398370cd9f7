/*
 * Core error that wraps any throwable passed in as its origin.
 */
package com.belritra.datacapture.core

class WrappedThrowableError : CoreError {

    constructor(origin: Throwable) : super(origin)
}
