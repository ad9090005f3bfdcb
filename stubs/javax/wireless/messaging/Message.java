package javax.wireless.messaging;

/**
 * Stand-in for the phone's messaging API (JSR-120), which no registry serves: only the members
 * the client calls.
 */
public interface Message {
    void setAddress(String address);
}
