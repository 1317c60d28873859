// Stand-in for Tencent video player SDK's PlayerActionInterface: what a title menu item does.
package com.tencent.qcload.playersdk.ui;

public interface PlayerActionInterface {
    void action();
}
