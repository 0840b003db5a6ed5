/*
 * Plain data holder for one message identifier, which is mutable and starts null.
 */
package base;

public class Message {
    public String messageId;
}
