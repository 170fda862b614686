/*
 * Serializable holder for one audio track; every value except Sizeinkb is kept as a string.
 */
package com.example.data;

import java.io.Serializable;

public class MediaData implements Serializable {
        public String Id;
        public String Title;
        public String Album;
        public String Artist;
        public String Path;
        public String Duration;
        public String Size;
        /**
         * Numeric size, set separately from the text Size field.
         */
        public double Sizeinkb;

        public MediaData(){
            super();
        }
    }
