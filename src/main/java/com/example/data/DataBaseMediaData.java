/*
 * Media row holder like MediaData, but not Serializable and with an extra flag string.
 */
package com.example.data;

public class DataBaseMediaData {
        public String Id;
        public String Title;
        public String Album;
        public String Artist;
        public String Path;
        public String Duration;
        public String Size;
        public double Sizeinkb;
        public String flag;

public DataBaseMediaData(){

}
    }
