/*
 * Assembles an upstream response as MessageData. It holds the type code as a decimal string and
 * the two ids, which must be set on the public fields before build.
 */
package response;

import com.pushpole.sdk.Constants;

import data.MessageData;

public final class ResponseBuilder {
    private final int responseType;
    public String messageId;
    public String originalMessageId;

    public ResponseBuilder(int responseType) {
        this.responseType = responseType;
    }

    public MessageData build() {
        MessageData data = new MessageData();
        data.put(Constants.a(""), String.valueOf(responseType));
        // An id left unset is stored as null, and MessageData.toJson then leaves it out.
        data.put(Constants.a(""), messageId);
        data.put(Constants.a(""), originalMessageId);
        return data;
    }
}
