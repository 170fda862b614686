/*
 * Plain holder for album data with public fields; the album grid fills only Album, Albumpath (the
 * album art path) and numofsong from media store rows.
 */
package com.example.data;

import java.io.Serializable;

public class AlbumData implements Serializable {
public String Title;
public String Album;
public String Id;
	 public String Artist;
	 public String Path;
	public String Size;
	public String Duration;
	public String songpath;
	public String albumname;
	public String Albumpath;
	public String numofsong;

	public float sizeinKB;
	public int totalcount;
    public AlbumData() {
		super();
	}

}
