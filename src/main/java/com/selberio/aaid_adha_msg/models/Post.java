/*
 * Holds one post's data as a mutable bean, with a getter and a setter for each of its sixteen
 * fields, and defines the string keys used to pass post data between activities. Flags such as
 * ishtml, isread, isfavorite, autoplay and bookmark are stored as int rather than boolean. Nothing
 * is checked on set, so any int or null string is accepted and handed back unchanged.
 */
package com.selberio.aaid_adha_msg.models;

public class Post {

    /**
     * Read by ForAll.goToContent, which passes only this int to ContentActivity and not the whole
     * object.
     */
    private int id;
    private String title;
    private String content;
    private int integer;
    private String image;
    private String thumbnail;
    private String audio;
    private String note;
    /**
     * The shown code never tests these int flags, so the values they may hold are fixed by whoever
     * fills the object.
     */
    private int ishtml;
    private int isread;
    private int isfavorite;
    /**
     * Parallel to childCategeryId; each has its own getter and setter and neither is derived from
     * the other.
     */
    private int categeryId;
    private int childCategeryId;
    private String tags;
    private int autoplay;
    private int bookmark;

    /**
     * The only final key here; the other keys below are plain static fields and can be reassigned
     * at run time.
     */
    public static final String YOUTUBE_ID = "com.selberio.aaid_adha_msg.models.YOUTUBE_ID";
    /**
     * Intent extra key under which ForAll.goToContent stores the post id as an int.
     */
    public static String ID = "com.selberio.aaid_adha_msg.models.Post.ID";
    /**
     * Intent extra key under which ForAll.goToSearch stores the type string it is given.
     */
    public static String TYPE = "com.selberio.aaid_adha_msg.models.Post.TYPE";
    /**
     * The full package-qualified strings make these values distinct from one another and from the
     * ID and TYPE keys.
     */
    public static String TYPE_FAVORITE = "com.selberio.aaid_adha_msg.models.Post.TYPE_FAVORITE";
    public static String TYPE_SEARCH = "com.selberio.aaid_adha_msg.models.Post.TYPE_SEARCH";
    public static String TYPE_BOOKMARK = "com.selberio.aaid_adha_msg.models.Post.TYPE_BOOKMARK";

    public int getChildCategeryId() {
        return childCategeryId;
    }

    public void setChildCategeryId(int childCategeryId) {
        this.childCategeryId = childCategeryId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getInteger() {
        return integer;
    }

    public void setInteger(int integer) {
        this.integer = integer;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getIshtml() {
        return ishtml;
    }

    public void setIshtml(int ishtml) {
        this.ishtml = ishtml;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }

    public int getIsfavorite() {
        return isfavorite;
    }

    public void setIsfavorite(int isfavorite) {
        this.isfavorite = isfavorite;
    }

    public int getCategeryId() {
        return categeryId;
    }

    public void setCategeryId(int categeryId) {
        this.categeryId = categeryId;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public int getAutoplay() {
        return autoplay;
    }

    public void setAutoplay(int autoplay) {
        this.autoplay = autoplay;
    }

    public int getBookmark() {
        return bookmark;
    }

    public void setBookmark(int bookmark) {
        this.bookmark = bookmark;
    }
}
