package response;

import com.pushpole.sdk.Constants;

import data.MessageData;

public final class ResponseBuilder {
    private final int responseType;
    public String messageId;
    // The id of the message this response answers.
    public String type;

    public ResponseBuilder(int responseType) {
        this.responseType = responseType;
    }

    public MessageData build() {
        MessageData data = new MessageData();
        data.put(Constants.a(""), String.valueOf(responseType));
        data.put(Constants.a(""), messageId);
        data.put(Constants.a(""), type);
        return data;
    }
}
