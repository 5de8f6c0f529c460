/*
 * Update information returned by queryVersion: version number, size and download address. It has
 * no setters, so Gson fills it.
 */
package cn.pelveno.flex_xn.jpeducation.entity;

public class VersionBean {
    private int version;
    private long size;
    private String url;

    public int getVersion() {
        return version;
    }

    public long getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }
}
