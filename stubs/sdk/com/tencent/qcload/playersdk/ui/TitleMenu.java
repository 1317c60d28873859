// Stand-in for Tencent video player SDK's TitleMenu: an icon in the player's title bar.
package com.tencent.qcload.playersdk.ui;

public class TitleMenu {
    public int iconId;
    public PlayerActionInterface action;
}
