/*
 * Holds banner image URLs and titles in two public lists that start empty, not null.
 */
package com.tellelor.xiucai.bean;

import java.util.ArrayList;

public class BannerEntity {


    public ArrayList<String> bannerUrl = new ArrayList<>();
    public ArrayList<String> bannerTitle = new ArrayList<>();

}
