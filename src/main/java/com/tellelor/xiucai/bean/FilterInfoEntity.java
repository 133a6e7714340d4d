/*
 * Holds one filter group, made of an id, tag and title, and the ItemInfoEntity options under it.
 * Each option carries its own checked flag, which callers can set.
 */
package com.tellelor.xiucai.bean;

import java.util.ArrayList;
import java.util.List;

public class FilterInfoEntity {
    private String id;
    private String tag;
    private String title;
    /**
     * Starts as an empty ArrayList, so getList on a new instance returns a usable list. setList
     * can still replace it with null.
     */
    private List<ItemInfoEntity> list = new ArrayList<ItemInfoEntity>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ItemInfoEntity> getList() {
        return list;
    }

    public void setList(List<ItemInfoEntity> list) {
        this.list = list;
    }

    public static class ItemInfoEntity {
        private String item_id;
        private String item_tag;
        private String item_name;
        /**
         * Primitive boolean, so every new item starts as false and can never be null.
         */
        private boolean checked;

        public String getItem_id() {
            return item_id;
        }

        public void setItem_id(String item_id) {
            this.item_id = item_id;
        }

        public String getItem_tag() {
            return item_tag;
        }

        public void setItem_tag(String item_tag) {
            this.item_tag = item_tag;
        }

        public String getItem_name() {
            return item_name;
        }

        public void setItem_name(String item_name) {
            this.item_name = item_name;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
