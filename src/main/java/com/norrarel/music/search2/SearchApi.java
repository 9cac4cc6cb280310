package com.norrarel.music.search2;

import O0000O0o.O00000Oo_2;
import O0000O0o.O00000Oo.O0000OOo_2;
import O0000O0o.O00000Oo.O0000o00;
import O0000O0o.O00000Oo.O000OOo0;

import java.util.Map;

/**
 * The body comes back as raw text because SongSearchClient strips the JSONP wrapper itself.
 */
public interface SearchApi {

    /**
     * 查询歌曲，响应为JSONP格式的文本
     */
    @O0000OOo_2(O000000o = "free-mp3-finder/query")
    O00000Oo_2<String> querySongs(
            @O0000o00(O000000o = "referer") String referer,
            @O0000o00(O000000o = "user-agent") String userAgent,
            @O000OOo0 Map<String, String> map
    );
}
