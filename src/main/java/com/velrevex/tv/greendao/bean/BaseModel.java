/*
 * Holds the string fields that the models share: a server id, a display name and up to three icon
 * addresses. The plain getters and setters are what greenDAO's DAOs call when binding and reading
 * columns.
 */
package com.velrevex.tv.greendao.bean;

import java.io.Serializable;

/**
 * Fields shared by the models; Serializable because models travel in intents.
 */
public class BaseModel implements Serializable {
    /**
     * Server-side identifier kept as text. It is separate from the numeric database key that
     * subclasses add.
     */
    public String id;
    public String name;
    public String icon;
    public String icon2;
    public String icon3;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon2() {
        return icon2;
    }

    public void setIcon2(String icon2) {
        this.icon2 = icon2;
    }

    public String getIcon3() {
        return icon3;
    }

    public void setIcon3(String icon3) {
        this.icon3 = icon3;
    }
}
