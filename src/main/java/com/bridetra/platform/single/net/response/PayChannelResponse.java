/*
 * Turns the channel list into an insertion-ordered map from channel code to display name. The map
 * is filled once in the constructor and stays empty when the list is absent.
 */
package com.bridetra.platform.single.net.response;

import com.bridetra.platform.single.support.SdkConstants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;

/**
 * Answer to queryPayChannel: "paychannels", a list of {"channel": code, "channel_name": name}.
 */
public class PayChannelResponse extends BaseResponse {

    // code -> name, in the server's order
    private final LinkedHashMap<String, String> channels = new LinkedHashMap<String, String>();

    public PayChannelResponse(JSONObject json) {
        super(json);
        JSONArray list = json.optJSONArray(SdkConstants.PAY_CHANNELS_PARAM);
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject channel = list.optJSONObject(i);
            // A repeated code overwrites the earlier name but keeps its first position, because
            // LinkedHashMap keeps insertion order when a key is put again.
            channels.put(channel.optString(SdkConstants.CHANNEL_PARAM),
                    channel.optString(SdkConstants.CHANNEL_NAME_PARAM));
        }
    }

    public LinkedHashMap<String, String> getChannels() {
        return channels;
    }
}
