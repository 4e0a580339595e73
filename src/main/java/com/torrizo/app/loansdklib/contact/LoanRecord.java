/*
 * Models a loan listing entry with category, title, description, link, image, priority and count.
 */
package com.torrizo.app.loansdklib.contact;

/**
 * Inherits parse from BaseResponse, which fills only code, msg and time; the listing fields here
 * come only from the setters.
 */
public class LoanRecord extends BaseResponse{

    private String category;
    private String title;
    private String description;
    private String url;
    private String imageUrl;
    private int priority;
    private int count;

    public void setCategory(String category) {
        this.category = category;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Priority is the only listing field with a getter.
     */
    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
