// Stand-in for Easemob IM 2.x's EMMessage: a text message with its sender, receiver and
// attributes.
package com.easemob.chat;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
    public enum Type {
        TXT
    }

    private TextMessageBody body;
    private String from;
    private String to;
    private final Map<String, JSONObject> attributes = new HashMap<String, JSONObject>();

    public static EMMessage createSendMessage(Type type) {
        return new EMMessage();
    }

    public void addBody(TextMessageBody body) {
        this.body = body;
    }

    public TextMessageBody getBody() {
        return body;
    }

    public void setReceipt(String to) {
        this.to = to;
    }

    String getTo() {
        return to;
    }

    void setFrom(String from) {
        this.from = from;
    }

    public String getFrom() {
        return from;
    }

    public void setAttribute(String name, JSONObject value) {
        attributes.put(name, value);
    }
}
