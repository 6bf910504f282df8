/*
 * Holds a growth entry's image path, link and text, which Jackson 1.x binds from the keys ImgPath,
 * Url and Content.
 */
package com.zalrezo.pay.model.response;

import org.codehaus.jackson.annotate.JsonProperty;

public class VipUserGrowthResult {

    @JsonProperty
    private String ImgPath;
    @JsonProperty
    private String Url;

    @JsonProperty
    private String Content;

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    /**
     * Prints only ImgPath and Content. Url is left out, so output from this method never shows the
     * link.
     */
    @Override
    public String toString() {
        return "VipUserGrowthResult{" +
                "ImgPath='" + ImgPath + '\'' +
                ", Content='" + Content + '\'' +
                '}';
    }

    public String getImgPath() {
		return ImgPath;
	}

	public void setImgPath(String imgPath) {
		ImgPath = imgPath;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}
}
