/*
 * Wraps a single Image on top of BaseModel; it stays null until set.
 */
package com.welvoto.entity;

public class UpImage extends BaseModel {

    private Image image;

    public Image getImage() { return image; }
    public void setImage(Image image) { this.image = image; }
}
