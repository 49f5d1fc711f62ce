/*
 * Plain data holder for one image: text details, primary and secondary URL strings in four
 * numbered groups, a category, and long counters.
 */
package com.hd.holewallapaper.bestimages.wallpapers;

/**
 * With no constructor, strings start null and numbers zero until callers assign the public fields
 * directly.
 */
public class ImageData {
    public long id;
    public String title;
    public String description;
    public String author;
    public String urlGroup1Primary;
    public String urlGroup2Primary;
    public String urlGroup3Primary;
    public String urlGroup4Primary;
    public String urlGroup1Secondary;
    public String urlGroup2Secondary;
    public String urlGroup3Secondary;
    public String urlGroup4Secondary;
    public String category;
    public long views;
    public long likes;
    public long downloads;
    public long timestamp;
}
