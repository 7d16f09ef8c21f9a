/*
 * Value object for one row of the files list; MyAdapter shows the title and uses the path to open,
 * rename or move the file.
 */
package veltaria.image2pdf;

/**
 * Holds a file's path, title and last-modified value. These are set once in the constructor and
 * have no setters.
 */
public class FileItem {
    /**
     * Boxed, so a caller may pass null.
     */
    private Long lastModified;
    private String url;
    private String title;
    FileItem(String filePath, String title, Long lastModified) {
        url = filePath;
        this.title = title;
        this.lastModified = lastModified;
    }
    public String getFilePath() {
        return url;
    }
    public Long getLastModified() {
        return lastModified;
    }
    public String getTitle() {
        return title;
    }
}
