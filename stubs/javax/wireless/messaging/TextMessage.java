package javax.wireless.messaging;

/**
 * Stand-in for the phone's messaging API (JSR-120), which no registry serves: only the members
 * the client calls.
 */
public interface TextMessage extends Message {
    void setPayloadText(String text);
}
