/*
 * Serializable record of one artist's song, with every value a public mutable field and no
 * constructor logic.
 */
package com.example.data;

import java.io.Serializable;

public class ArtistData implements Serializable {
public	String Songname;
public	String Albumpath;
public	String artistname;
public	String numofsong;
public	String duration;
public	String path;
public	String id;
public	String size;
public	float sizeinkb;
}
