/*
 * Single-method callback that receives a WeiboSsoSdk.h value through handler.
 */
package unnamed;

import com.weibo.ssosdk.WeiboSsoSdk;

public interface SsoResponseHandler {
    void handler(WeiboSsoSdk.h response);
}
