// Stand-in for the umeng share SDK's UMWeb: a web link to share with its title and description
// (the share chooser takes no thumbnail).
package com.umeng.socialize.media;

public class UMWeb {
    public String url;
    public String title;
    public String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
    }
}
