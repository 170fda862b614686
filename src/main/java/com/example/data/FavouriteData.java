/*
 * Serializable record of a favourite track: title, artist, path, duration and size, all kept as
 * text.
 */
package com.example.data;

import java.io.Serializable;

public class FavouriteData implements Serializable {
    public String title;
    public String artist;
    public String path;
    public String duration;
    public String size;
    public FavouriteData() {
        super();
    }
}
