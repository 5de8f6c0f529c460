/*
 * Chapter entry decoded from the server's chapter list; it exposes the id and display name
 * read-only.
 */
package cn.pelveno.flex_xn.jpeducation.entity;

public class ChapterData {
    private String chapterId;
    private String name;

    public String getChapterId() {
        return chapterId;
    }

    public String getName() {
        return name;
    }
}
