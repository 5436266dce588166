package com.dw.build_circle.bean;

/**
 * Holds a code id and an image carried as a Base64 string, as the field name and sample show. The
 * class only stores and returns both values and does no decoding.
 */
public class ImageCodeBean {
    /**
     * codeid : 7756
     * image_base64 : /9j/2wBDABALDA4MChAODQ4SERATGCgaGBYWGDEjJR0oOjM8OTMzODdASFxOQERXRTc4UG1RV19diGaIPk1xeXBkeFxlYGP/2wBDARESEhgVGC8aGi9jQjhCY2NjY2NjY2NjY2NjY2NjY2NjY2NjY2NjY2NjY2NjY2NjY2NjY2NjY2NjY2NjY2P/wAARCAAyAEsDASIAAhEBAxEB/8QAGwAAAgMBAQEAAAAAAAAAAAAABAUDBgcCAQD/xAA6EAABAgYBAwMCBAQFBAMAAAABAgMEBAUREiExBhNBUWEUInGBFTJCkaEWI1Kx0QcXM1Ph8P/EABgBAQEBAQEAAAAAAAAAAAAAAAABAgME/8QAHhEBAQACAgMBAQAAAAAAAAAAAAECERIhAzFBUXH/2gAMAwEAAhEDEQA/AFIzNzKfiD9Y7lkbcipNHSB3Uo8qUzXNX7Ho6sY2s6kCw
     */

    private String codeid;
    /**
     * Kept as text; turning it into an image is left to whoever reads it.
     */
    private String image_base64;

    public String getCodeid() {
        return codeid;
    }

    public void setCodeid(String codeid) {
        this.codeid = codeid;
    }

    public String getImage_base64() {
        return image_base64;
    }

    public void setImage_base64(String image_base64) {
        this.image_base64 = image_base64;
    }


}
