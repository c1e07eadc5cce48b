/*
 * Holds a fixed table from bracketed emoji names such as "[微笑]" to their image resources, filled
 * once by the static initializer. A LinkedHashMap keeps insertion order, so getNames returns the
 * names in the order they were put, and the emoji grid shows them in that order.
 */
package com.velratix.ryim.view.emoji;

import com.velratix.ryim.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 表情表："[名称]" 对应的图片资源
 */
public class EmojiUtil {
    private static final Map<String, Integer> EMOJI = new LinkedHashMap<>();

    static {
        EMOJI.put("[微笑]", R.mipmap.emoji_weixiao);
        EMOJI.put("[大笑]", R.mipmap.emoji_daxiao);
        EMOJI.put("[害羞]", R.mipmap.emoji_haixiu);
        EMOJI.put("[流泪]", R.mipmap.emoji_liulei);
        EMOJI.put("[生气]", R.mipmap.emoji_shengqi);
        EMOJI.put("[惊讶]", R.mipmap.emoji_jingya);
        EMOJI.put("[再见]", R.mipmap.emoji_zaijian);
        EMOJI.put("[点赞]", R.mipmap.emoji_dianzan);
        EMOJI.put("[握手]", R.mipmap.emoji_woshou);
        EMOJI.put("[爱心]", R.mipmap.emoji_aixin);
        EMOJI.put("[玫瑰]", R.mipmap.emoji_meigui);
        EMOJI.put("[太阳]", R.mipmap.emoji_taiyang);
    }

    private EmojiUtil() {
    }

    /**
     * 表情图片资源，不是表情时返回 -1
     */
    public static Integer getImgByName(String name) {
        Integer res = EMOJI.get(name);
        // A name that is not in the table gives -1 rather than null.
        return res == null ? -1 : res;
    }

    public static List<String> getNames() {
        // Each call returns a new list, so a caller can change it without touching the table.
        return new ArrayList<>(EMOJI.keySet());
    }
}
