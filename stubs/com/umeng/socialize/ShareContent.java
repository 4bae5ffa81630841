// Stand-in for the umeng share SDK's ShareContent: the text, follow account and media of a share.
package com.umeng.socialize;

import com.umeng.socialize.media.UMImage;

public class ShareContent {
    public String mText;
    public String mFollow;
    public UMImage mMedia;
}
