/*
 * Sends a push client id and its type to the push/updateClientId endpoint through a lazily created
 * singleton. The reply is handed to the caller's IResponse.
 */
package unnamed;

import android.content.Context;

import com.obraren.tool.network.ApiUrls;
import com.obraren.tool.network.NetworkRequest;
import com.obraren.tool.network.response.IResponse;

/**
 * 推送客户端：把推送通道的 ClientID 上报给应用接口
 */
public class PushClient {

    private static volatile PushClient instance;

    private PushClient() {
    }

    public static PushClient getInstance(Context context) {
        if (instance == null) {
            synchronized (PushClient.class) {
                if (instance == null) {
                    // Double-checked creation under the class lock yields one instance even with
                    // concurrent first calls.
                    instance = new PushClient();
                }
            }
        }
        return instance;
    }

    /**
     * 上报对应类型的 ClientID，结果在主线程交给 callback
     */
    public void updateClientId(int clientType, String clientId, IResponse<Object> callback) {
        // ApiUrls turns the relative path into the request URL, and type and clientId go out as
        // request parameters.
        NetworkRequest.create(ApiUrls.resolve("push/updateClientId"))
                .addParam("type", clientType)
                .addParam("clientId", clientId)
                .execute(callback);
    }
}
