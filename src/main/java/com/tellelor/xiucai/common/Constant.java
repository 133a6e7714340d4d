/*
 * Static lookup tables. A static block pairs menu labels with short IDs by index in two
 * SparseArrays, and further string arrays list interest titles and their options.
 */
package com.tellelor.xiucai.common;

import android.util.SparseArray;

public class Constant {

    /**
     * Consecutive integer codes 1004, 1005 and 1006, one per named type.
     */
    public static final int TYPE_PREVIEW = 1004;
    public static final int TYPE_PRODUCT = 1005;
    public static final int TYPE_ASSETLIST = 1006;

    public static final String[] MenuViewDatas = new String[]{"全部", "票据收益权转让类"
            , "融资租赁收益权转让类", "应收账款收益权转让类", "市政债收益权转让类", "资产收益权类"
            , "受托投资计划类", "通道类", "信息发布类"};

    public static final String[] MenuViewIDS = new String[]{"ALL", "PJ", "RZ", "YS", "SZ", "ZC", "ST", "TD", "XX"};

    /**
     * Public, static and not final, so any class can replace or edit it; the static block fills it
     * once at class load.
     */
    public static SparseArray<String> mDatasArray = new SparseArray<>();

    public static SparseArray<String> mIdsArray = new SparseArray<>();

    static {
        int size = MenuViewDatas.length;

        int size2 = MenuViewIDS.length;
        // Both arrays have nine entries, so keys 0 to 8 are filled; e.g. key 1 maps to "票据收益权转让类"
        // in one map and "PJ" in the other. If the lengths ever differ, both maps stay empty
        // without any error.
        if (size == size2) {
            for (int i = 0; i < size; i++) {
                mDatasArray.put(i, MenuViewDatas[i]);
                mIdsArray.put(i, MenuViewIDS[i]);
            }
        }
    }


    /**
     * Ten titles; ten option arrays follow in the same order, but no code here links them by
     * index.
     */
    public static final String[] screenTitles = {"运动", "旅行", "艺术", "美食", "游戏", "娱乐", "休闲", "金融", "语言", "乐器"};

    public static final String[] screen_sports = {"瑜伽", "舞蹈", "徒步", "篮球", "足球", "乒乓球", "台球", "网球", "排球", "羽毛球",
            "跑步", "游泳", "滑雪", "爬山", "健身", "轮滑", "高尔夫球"};

    public static final String[] scrren_travel = {"国内游", "境外游", "自驾游", "周边游", "沙发客", "户外探险"};

    public static final String[] screen_art = {"绘画", "书法", "音乐", "写作", "阅读", "魔术", "科技"};

    public static final String[] screen_food = {"烹饪", "中餐", "西餐", "品茶", "品酒", "咖啡", "火锅"};

    public static final String[] screen_game = {"网络游戏", "手机游戏", "棋牌", "桌游"};

    public static final String[] screen_entertainment = {"聚会", "追星", "八卦", "星座", "k歌", "表演", "摄影", "电影", "连续剧", "韩剧", "美剧", "戏曲"};

    public static final String[] screen_arder = {"钓鱼", "花鸟", "宠物", "散步", "睡懒觉", "网购", "动漫"};

    public static final String[] screen_finance = {"股票", "基金", "债券", "期贷", "投资"};

    public static final String[] screen_language = {"英语", "日语", "韩语", "小语种"};

    public static final String[] screen_yueqi = {"吉他", "口琴", "钢琴", "风琴", "小提琴", "钢管乐器", "打击乐器", "民族乐器", "西洋乐器"};

}
