package com.selberio.aaid_adha_msg.models;

/**
 * Plain holder for one category. Unset int fields read 0 and unset strings read null until a
 * setter runs.
 */
public class Category {

    private int id;
    private String title;
    private String content;
    private String note;
    private String image;
    private String thumbnail;
    /**
     * 1 marks a main category, whose children are listed when it is opened.
     */
    private int ismain;
    /**
     * 0 marks a top-level category.
     */
    private int parent;
    private int order;
    /**
     * The number of posts, filled only by the queries that count them.
     */
    private int countAll;

    /**
     * ForAll uses ID and POSITION as Intent extra keys.
     */
    public static String ID = "com.selberio.aaid_adha_msg.models.Category.ID";
    public static String POSITION = "com.selberio.aaid_adha_msg.models.Category.POSITION";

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

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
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

    public int getIsmain() {
        return ismain;
    }

    public void setIsmain(int ismain) {
        this.ismain = ismain;
    }

    public int getParent() {
        return parent;
    }

    public void setParent(int parent) {
        this.parent = parent;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getCountAll() {
        return countAll;
    }

    public void setCountAll(int countAll) {
        this.countAll = countAll;
    }
}
