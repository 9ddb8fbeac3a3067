/*
 * One picture with an id, full and thumbnail URLs, and a status kept as text. VisitorAdapter loads
 * only the thumbnail, and a null Image or thumbnail clears the avatar.
 */
package com.welvoto.entity;

public class Image {

    private String id;
    private String imageUrl;
    private String thumbnailUrl;
    private String status;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

    public String getThumbnailUrl() { return thumbnailUrl; }
    public void setThumbnailUrl(String thumbnailUrl) { this.thumbnailUrl = thumbnailUrl; }

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
}
