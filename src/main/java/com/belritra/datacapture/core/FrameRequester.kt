/*
 * Serves each frame request by obtaining a channel from the default data source and running a
 * request task on it, with that channel passed in.
 */
package com.belritra.datacapture.core

import android.os.Handler

class FrameRequester : FrameSource {
    private var dataSource = SdkDefaults.getDefaultData()

    fun requestFrame(
        handler: Handler,
        frameSize: FrameSize,
        frameCount: Int,
        callback: FrameCallback
    ) {
        dataSource.obtain()
            .let { channel -> channel.execute(FrameRequestTask(frameSize, frameCount, handler, callback, channel)) }
    }
}
