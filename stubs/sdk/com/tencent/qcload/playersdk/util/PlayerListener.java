// Stand-in for Tencent video player SDK's PlayerListener.
package com.tencent.qcload.playersdk.util;

public interface PlayerListener {
    void onStateChanged(int state);

    void onError(Exception e);
}
