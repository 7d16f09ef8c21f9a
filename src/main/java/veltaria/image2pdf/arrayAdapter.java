package veltaria.image2pdf;

/**
 * Holds a file's path, title and last-modified value. These are set once in the constructor and
 * have no setters.
 */
public class arrayAdapter {
    private Long lastModifed;
    private String url;
    private String title;
    arrayAdapter(String filePath, String titleg, Long lstM) {
        url = filePath;
        title = titleg;
        lastModifed = lstM;
    }
    public String getFilePath() {
        return url;
    }
    public Long getLastModifed() {
        return lastModifed;
    }
    public String getTitle() {
        return title;
    }
}
