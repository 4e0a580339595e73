/*
 * Carries one contact for upload: a name, an email, a phone and a list of labelled entries. There
 * are only setters, so whatever serializes the object reads the fields directly, and renaming a
 * field changes the uploaded form.
 */
package com.torrizo.app.loansdklib.api.contact.dto;

import java.util.List;

/**
 * A contact as the SDK uploads it (serialized by its fields).
 */
public class ContactDto {

    private String name;
    private String email;
    private String phone;
    private List<ContactDtoItem> items;

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setItems(List<ContactDtoItem> items) {
        this.items = items;
    }

    /**
     * One labelled value of a contact, with its timestamp and type; items holds these in order.
     */
    public static class ContactDtoItem {

        private String label;
        private String value;
        private long timestamp;
        private String type;

        public void setLabel(String label) {
            this.label = label;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
