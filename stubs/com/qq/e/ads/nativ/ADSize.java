// Stand-in for the Tencent ad SDK's ADSize: the size asked for an express ad (not kept, since no
// ad is served).
package com.qq.e.ads.nativ;

public class ADSize {
    public ADSize(int width, int height) {
    }
}
