package com.lorreno.pro.DB;

import java.util.List;

/**
 * The programmes of an XMLTV guide.
 */
public class EpgResult {
    public List<Programme> list;

    public static class Programme {
        public String channel;
        public String title;
        public String start;
        public String stop;
    }
}
