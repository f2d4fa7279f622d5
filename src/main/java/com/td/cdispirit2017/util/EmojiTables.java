/*
 * Holds two fixed emoticon sets and hands out fresh list copies of them. Each set is a pair of
 * parallel arrays that maps a bracketed text code to a drawable resource by position. Both sets
 * have 96 entries and the same layout: positions 23, 47, 71 and 95 close four runs of 24, each
 * with the name "[发送]" paired with the compose_emotion_delete_highlighted image, and every "[]"
 * name pairs with resource 0. A name and its image are tied only by index, so an edit must keep
 * both arrays of a set the same length and in the same order.
 */
package com.td.cdispirit2017.util;

import com.td.cdispirit2017.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 聊天表情的名称与对应图片资源表
 */
public class EmojiTables {

    /**
     * 添加新的表情字符串，对应的添加图片
     */
    private static final String[] emojiNames = {
            "[微笑]", "[撇嘴]","[色]","[发呆]","[得意]","[流泪]","[害羞]","[闭嘴]",
            "[睡]","[大哭]","[尴尬]","[发怒]","[调皮]","[呲牙]","[惊讶]","[难过]",
            "[酷]","[冷汗]","[抓狂]","[吐]","[偷笑]","[可爱]","[白眼]","[发送]",
            "[傲慢]","[饥饿]","[困]","[惊恐]","[流汗]","[憨笑]","[大兵]","[奋斗]",
            "[咒骂]","[疑问]","[嘘]","[晕]","[折磨]","[衰]","[骷髅]","[敲打]",
            "[再见]","[擦汗]","[抠鼻]","[鼓掌]","[糗大了]","[坏笑]","[左哼哼]","[发送]",
            "[右哼哼]","[哈欠]","[鄙视]","[委屈]","[快哭了]","[阴险]","[亲亲]","[吓]",
            "[可怜]","[菜刀]","[西瓜]","[啤酒]","[篮球]","[乒乓]","[咖啡]","[饭]",
            "[猪头]","[玫瑰]","[凋谢]","[示爱]","[爱心]","[心碎]","[蛋糕]","[发送]",
            "[闪电]","[炸弹]","[刀]","[足球]","[瓢虫]","[便便]","[月亮]","[太阳]",
            "[礼物]","[拥抱]","[强]","[弱]","[握手]","[胜利]","[抱拳]","[勾引]",
            "[拳头]","[差劲]","[爱你]","[NO]","[OK]","[]",
            "[]","[发送]"};

    /**
     * Index-aligned with emojiNames: entry i is the image for emojiNames[i]. The resource number
     * is not the index, for example index 24 holds emo_23. The delete image sits at 23, 47, 71 and
     * 95, and the two zeros at 93 and 94 line up with the two "[]" names. Adding a face means
     * inserting its name and its resource at the same index in both arrays; otherwise every later
     * pair shifts by one.
     */
    private static final int[] emojiResIds = {R.mipmap.emo_14, R.mipmap.emo_1,
            R.mipmap.emo_2, R.mipmap.emo_3, R.mipmap.emo_4, R.mipmap.emo_5, R.mipmap.emo_6,
            R.mipmap.emo_7, R.mipmap.emo_8, R.mipmap.emo_9, R.mipmap.emo_10,
            R.mipmap.emo_11, R.mipmap.emo_12, R.mipmap.emo_13, R.mipmap.emo_0,
            R.mipmap.emo_15, R.mipmap.emo_16, R.mipmap.emo_17, R.mipmap.emo_18,
            R.mipmap.emo_19, R.mipmap.emo_20, R.mipmap.emo_21, R.mipmap.emo_22,
            R.mipmap.compose_emotion_delete_highlighted, R.mipmap.emo_23,
            R.mipmap.emo_24, R.mipmap.emo_25, R.mipmap.emo_26, R.mipmap.emo_27,
            R.mipmap.emo_28, R.mipmap.emo_29, R.mipmap.emo_30, R.mipmap.emo_31,
            R.mipmap.emo_32, R.mipmap.emo_33, R.mipmap.emo_34, R.mipmap.emo_35,
            R.mipmap.emo_36, R.mipmap.emo_37, R.mipmap.emo_38, R.mipmap.emo_39,
            R.mipmap.emo_40, R.mipmap.emo_41, R.mipmap.emo_42, R.mipmap.emo_43,
            R.mipmap.emo_44, R.mipmap.emo_45, R.mipmap.compose_emotion_delete_highlighted,
            R.mipmap.emo_46, R.mipmap.emo_47, R.mipmap.emo_48, R.mipmap.emo_49,
            R.mipmap.emo_50, R.mipmap.emo_51, R.mipmap.emo_52, R.mipmap.emo_53,
            R.mipmap.emo_54, R.mipmap.emo_55, R.mipmap.emo_56, R.mipmap.emo_57,
            R.mipmap.emo_58, R.mipmap.emo_59, R.mipmap.emo_60, R.mipmap.emo_61,
            R.mipmap.emo_62, R.mipmap.emo_63, R.mipmap.emo_64, R.mipmap.emo_65,
            R.mipmap.emo_66, R.mipmap.emo_67,
            R.mipmap.emo_68, R.mipmap.compose_emotion_delete_highlighted,R.mipmap.emo_69,
            R.mipmap.emo_70, R.mipmap.emo_71,
            R.mipmap.emo_72, R.mipmap.emo_73, R.mipmap.emo_74, R.mipmap.emo_75,
            R.mipmap.emo_76, R.mipmap.emo_77, R.mipmap.emo_78, R.mipmap.emo_79,
            R.mipmap.emo_80, R.mipmap.emo_81, R.mipmap.emo_82, R.mipmap.emo_83,
            R.mipmap.emo_84, R.mipmap.emo_85, R.mipmap.emo_86, R.mipmap.emo_87,
            R.mipmap.emo_88, R.mipmap.emo_89,0,0,R.mipmap.compose_emotion_delete_highlighted};


    /**
     * Uses the same 96-slot layout as emojiResIds and is matched by index with sinaEmojiNames.
     * sina_emo_0 to sina_emo_68 fill the non-delete slots from 0 through 70, and sina_emo_69 is at
     * 72. The 22 zeros at 73 to 94 pair with the "[]" names, and the delete image takes 23, 47, 71
     * and 95.
     */
    private static final int[] sinaEmojiResIds = {R.mipmap.sina_emo_0, R.mipmap.sina_emo_1,
            R.mipmap.sina_emo_2, R.mipmap.sina_emo_3, R.mipmap.sina_emo_4, R.mipmap.sina_emo_5, R.mipmap.sina_emo_6,
            R.mipmap.sina_emo_7, R.mipmap.sina_emo_8, R.mipmap.sina_emo_9, R.mipmap.sina_emo_10,
            R.mipmap.sina_emo_11, R.mipmap.sina_emo_12, R.mipmap.sina_emo_13, R.mipmap.sina_emo_14,
            R.mipmap.sina_emo_15, R.mipmap.sina_emo_16, R.mipmap.sina_emo_17, R.mipmap.sina_emo_18,
            R.mipmap.sina_emo_19, R.mipmap.sina_emo_20, R.mipmap.sina_emo_21, R.mipmap.sina_emo_22,
            R.mipmap.compose_emotion_delete_highlighted,
            R.mipmap.sina_emo_23,
            R.mipmap.sina_emo_24, R.mipmap.sina_emo_25, R.mipmap.sina_emo_26,
            R.mipmap.sina_emo_27, R.mipmap.sina_emo_28, R.mipmap.sina_emo_29, R.mipmap.sina_emo_30,
            R.mipmap.sina_emo_31, R.mipmap.sina_emo_32, R.mipmap.sina_emo_33, R.mipmap.sina_emo_34,
            R.mipmap.sina_emo_35, R.mipmap.sina_emo_36, R.mipmap.sina_emo_37, R.mipmap.sina_emo_38,
            R.mipmap.sina_emo_39, R.mipmap.sina_emo_40, R.mipmap.sina_emo_41, R.mipmap.sina_emo_42,
            R.mipmap.sina_emo_43, R.mipmap.sina_emo_44, R.mipmap.sina_emo_45,
            R.mipmap.compose_emotion_delete_highlighted,
            R.mipmap.sina_emo_46,
            R.mipmap.sina_emo_47, R.mipmap.sina_emo_48, R.mipmap.sina_emo_49,
            R.mipmap.sina_emo_50, R.mipmap.sina_emo_51, R.mipmap.sina_emo_52, R.mipmap.sina_emo_53,
            R.mipmap.sina_emo_54, R.mipmap.sina_emo_55, R.mipmap.sina_emo_56, R.mipmap.sina_emo_57,
            R.mipmap.sina_emo_58, R.mipmap.sina_emo_59, R.mipmap.sina_emo_60, R.mipmap.sina_emo_61,
            R.mipmap.sina_emo_62, R.mipmap.sina_emo_63, R.mipmap.sina_emo_64, R.mipmap.sina_emo_65,
            R.mipmap.sina_emo_66, R.mipmap.sina_emo_67,
            R.mipmap.sina_emo_68,
            R.mipmap.compose_emotion_delete_highlighted,
            R.mipmap.sina_emo_69,0,0,0,0,0,0,0,0,0,0,0,0,0,0,
            0,0,0,0,0,0,0,0,
            R.mipmap.compose_emotion_delete_highlighted};

    /**
     * Every real code here carries "sina" inside the brackets, so it stays distinct from the other
     * table, as with "[爱你]" and "[sina爱你]". Only "[发送]" and "[]" appear in both tables, and both
     * repeat within this one.
     */
    private static final String[] sinaEmojiNames = {
            "[sina呵呵]", "[sina嘻嘻]","[sina哈哈]","[sina爱你]","[sina挖鼻屎]","[sina汗]","[sina晕]","[sina吃惊]","[sina泪]","[sina馋嘴]","[sina抓狂]","[sina哼]",
            "[sina可爱]","[sina怒]","[sina害羞]","[sina打哈欠]","[sina钱]","[sina懒得理你]","[sina酷]","[sina衰]","[sina闭嘴]","[sina鄙视]","[sina花心]",
            "[发送]",  "[sina鼓掌]","[sina悲伤]","[sina思考]","[sina生病]","[sina亲亲]","[sina怒骂]","[sina太开心]","[sina偷笑]","[sina右哼哼]",
            "[sina左哼哼]","[sina嘘]","[sina委屈]","[sina吐]","[sina可怜]","[sina挤眼]","[sina失望]","[sina疑问]","[sina困]","[sina拜拜]",
            "[sina黑线]","[sina阴险]","[sina互粉]","[sina睡觉]","[发送]","[sina抱抱]","[sina心]","[sina伤心]","[sina猪头]","[sina熊猫]","[sina兔子]",
            "[sina赞]","[sinagood]","[sina耶]","[sina弱]","[sina不要]","[sinaok]","[sina来]","[sina威武]","[sina蛋糕]",
            "[sina蜡烛]","[sina草泥马]","[sina浮云]","[sina给力]","[sina围观]","[sina奥特曼]","[sina囧]",
            "[sina礼物]","[发送]", "[sina神马]",
            "[]", "[]", "[]", "[]", "[]", "[]", "[]", "[]", "[]", "[]", "[]", "[]", "[]", "[]", "[]", "[]", "[]", "[]",
            "[]", "[]", "[]", "[]",
            "[发送]"};

    /**
     * Builds a new ArrayList from emojiNames on every call. A caller may add, remove or reorder
     * entries without touching the static table or another caller's copy. The 96 names keep their
     * array order, duplicates included.
     */
    public static ArrayList<String> getEmojiNames() {
        ArrayList<String> mEmojiNames = new ArrayList<>();
        Collections.addAll(mEmojiNames, emojiNames);
        return mEmojiNames;
    }

    /**
     * Boxes each int of emojiResIds into a new list in array order, so index i here still matches
     * index i of getEmojiNames(). The placeholder zeros are kept as Integer 0 rather than dropped,
     * which keeps the two lists the same length.
     */
    public static ArrayList<Integer> getEmojiResIds() {
        ArrayList<Integer> mEmojiResIds = new ArrayList<>();
        for (int emojiResId : emojiResIds) {
            mEmojiResIds.add(emojiResId);
        }
        return mEmojiResIds;
    }

    /**
     * Returns a fresh copy of sinaEmojiNames on each call, with the same ordering and independence
     * as getEmojiNames.
     */
    public static ArrayList<String> getSinaEmojiNames() {
        ArrayList<String> mEmojiNames = new ArrayList<>();
        Collections.addAll(mEmojiNames, sinaEmojiNames);
        return mEmojiNames;
    }

    /**
     * Returns a fresh boxed copy of sinaEmojiResIds, index-aligned with getSinaEmojiNames(); all
     * 22 zeros are kept so the lengths stay equal.
     */
    public static ArrayList<Integer> getSinaEmojiResIds() {
        ArrayList<Integer> mEmojiResIds = new ArrayList<>();
        for (int sinaEmojiResId : sinaEmojiResIds) {
            mEmojiResIds.add(sinaEmojiResId);
        }
        return mEmojiResIds;
    }


}
