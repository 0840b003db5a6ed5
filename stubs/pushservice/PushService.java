// Stand-in for the push service that carries upstream messages to the server, which cannot be had here:
// it keeps each message handed to it, in order, where a caller can read them.
package pushservice;

import java.util.ArrayList;
import java.util.List;

public final class PushService {
    public static final List<String> sent = new ArrayList<>();

    public static synchronized void send(String message) {
        sent.add(message);
    }
}
