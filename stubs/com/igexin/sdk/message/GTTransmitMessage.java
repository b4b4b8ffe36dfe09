// Stand-in for the Getui push SDK's transmitted (pass-through) message.
package com.igexin.sdk.message;

/**
 * Getui's class also carries task and app ids.
 */
public class GTTransmitMessage {
    public byte[] payload;
    public String messageId;

    public GTTransmitMessage(byte[] payload, String messageId) {
        this.payload = payload;
        this.messageId = messageId;
    }

    public byte[] getPayload() {
        return payload;
    }

    public String getMessageId() {
        return messageId;
    }
}
