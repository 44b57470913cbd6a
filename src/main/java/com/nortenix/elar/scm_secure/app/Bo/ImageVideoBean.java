package com.nortenix.elar.scm_secure.app.Bo;

/**
 * One picked image for ImageRecyclerAdapter: name is Base64 data when encode is "yes", a URL when
 * it is "draft", else a local file path.
 */
public class ImageVideoBean {
    private final String name, encode;

    public ImageVideoBean(String name, String encode) {
        this.name = name;
        this.encode = encode;
    }

    public String getName() {
        return name;
    }

    public String getEncode() {
        return encode;
    }
}
