/*
 * Mirrors the search reply's JSON for Gson: the path data, then song, then list leads to the
 * entries, with totalnum beside list in SongBean. Every class offers getters only, so the objects
 * are read as parsed. A key absent from the JSON leaves its field null for objects and lists, 0
 * for numbers; callers must check getData and getSong before walking the path.
 */
package com.norrarel.music.model;

import java.util.List;

/**
 * Gson model for the QQ music search reply: data.song holds one page of songs and the paging
 * counts. Fields take the JSON keys of the same name.
 */
public class QQApiModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private SongBean song;

        public SongBean getSong() {
            return song;
        }

        public static class SongBean {

            /**
             * The reply's total match count, to set against the page size when deciding whether
             * more pages exist.
             */
            private int totalnum;
            private List<ListBean> list;

            public int getTotalnum() {
                return totalnum;
            }

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {

                /**
                 * songmid and albummid are string ids, while albumid is an int; each is kept as
                 * the JSON gives it.
                 */
                private String songmid;
                private String songname;
                /**
                 * A song can list several singers; joining their names is left to the caller.
                 */
                private List<SingerBeanX> singer;
                private String albumname;
                private int albumid;
                private String albummid;
                private int interval;

                public String getSongmid() {
                    return songmid;
                }

                public String getSongname() {
                    return songname;
                }

                public List<SingerBeanX> getSinger() {
                    return singer;
                }

                public String getAlbumname() {
                    return albumname;
                }

                public int getAlbumid() {
                    return albumid;
                }

                public String getAlbummid() {
                    return albummid;
                }

                /** The track length in seconds. */
                public int getInterval() {
                    return interval;
                }

                public static class SingerBeanX {

                    private int id;
                    private String name;

                    public int getId() {
                        return id;
                    }

                    public String getName() {
                        return name;
                    }
                }
            }
        }
    }
}
