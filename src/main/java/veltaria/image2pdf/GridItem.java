/*
 * Mutable cell model for the image grid; its setters change a cell's image, number and delete flag
 * in place, and the fields are also reachable directly within the package.
 */
package veltaria.image2pdf;

/**
 * One grid entry: the image file path, the number text shown on the cell, and whether its delete
 * button is visible.
 */
public class GridItem {
    String img;
    String num;
    boolean delete;
    public  GridItem(String image,String number,boolean delete) {
        img=image;
        num=number;
        this.delete=delete;
    }
    public boolean getDelete() {
        return  delete;
    }
    public String getImage() {
        return img;
    }
    public String getNumber() {
        return num;
    }
    /**
     * Takes a boxed Boolean and unboxes it, so passing null throws a NullPointerException.
     */
    public void setDelete(Boolean d) {
        delete=d;
    }
    public void setImage(String d) {
        img=d;
    }
    public void setNumber(String d) {
        num=d;
    }
}
