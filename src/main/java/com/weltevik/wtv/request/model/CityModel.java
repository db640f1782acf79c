/*
 * Three-level nested tree of public fields: the top list holds entries with a string p and a list
 * c, each c entry holds a string n and a list a, and each a entry holds one string s. Each level's
 * toString embeds the lists' own toString, so printing the root prints the whole tree.
 */
package com.weltevik.wtv.request.model;

import java.util.List;

public class CityModel {

    /**
     * Null until assigned, and toString then prints citylist=null.
     */
    public List<CitylistBean> citylist;

    @Override
    public String toString() {
        return "CityModel{" +
                "citylist=" + citylist +
                '}';
    }

    public static class CitylistBean {
        public String p;
        public List<CBean> c;

        @Override
        public String toString() {
            return "CitylistBean{" +
                    "p='" + p + '\'' +
                    ", c=" + c +
                    '}';
        }

        public static class CBean {
            public String n;
            public List<ABean> a;

            @Override
            public String toString() {
                return "CBean{" +
                        "n='" + n + '\'' +
                        ", a=" + a +
                        '}';
            }

            public static class ABean {
                public String s;

                @Override
                public String toString() {
                    return "ABean{" +
                            "s='" + s + '\'' +
                            '}';
                }
            }
        }
    }
}
