// Stand-in for EaseUI's EaseCustomChatRowProvider; the stand-in chat screen has no custom rows.
package com.easemob.easeui.widget.chatrow;

public interface EaseCustomChatRowProvider {
}
