/*
 * Builds complete HTML pages around a body fragment, each with a device-width viewport that turns
 * off user zoom.
 */
package com.fenvenor.haoche.util;

/**
 * Wraps the backend's HTML fragments (agreements, articles) for a WebView.
 */
public class HtmlUtils {
    private static final String VIEWPORT = "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">";

    /** Images are scaled down to the page width. */
    public static String buildHtmlWithImageStyle(String body) {
        // A null body gives an empty page; height:auto keeps each image's aspect ratio when
        // max-width narrows it.
        return "<html><head>" + VIEWPORT + "<style>img{max-width:100%;height:auto;}</style></head><body>"
                + (body == null ? "" : body) + "</body></html>";
    }

    public static String buildHtmlWithViewport(String body) {
        return "<html><head>" + VIEWPORT + "</head><body>" + (body == null ? "" : body) + "</body></html>";
    }
}
