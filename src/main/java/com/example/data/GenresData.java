/*
 * Serializable holder pairing a genre's id and name with one track's fields; size is stored both
 * as text and as a long.
 */
package com.example.data;

import java.io.Serializable;

public class GenresData implements Serializable {
    public long genreId;
    public String path;
    public String artistname;
    public long sizeinkb;
    public String duration;
    public String size;
    public int id;
    public String name;
    public String title;

    public GenresData() {
        super();
    }
}
