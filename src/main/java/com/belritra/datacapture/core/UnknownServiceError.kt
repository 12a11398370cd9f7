/*
 * Core error built by wrapping an UnknownServiceException as its origin.
 */
package com.belritra.datacapture.core

import java.net.UnknownServiceException

class UnknownServiceError : CoreError {

    constructor(origin: UnknownServiceException) : super(origin)
}
