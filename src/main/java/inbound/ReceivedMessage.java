/*
 * A Message plus a title, a text, and whether the server expects an acknowledgement.
 */
package inbound;

import base.Message;

public class ReceivedMessage extends Message {
    public boolean requiresAck;
    public String title;
    public String text;
}
