// Stand-in for the Tencent ad SDK's DownAPPConfirmPolicy: when to confirm an app download.
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy {
    Default
}
