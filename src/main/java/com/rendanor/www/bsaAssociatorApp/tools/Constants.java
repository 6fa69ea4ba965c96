/*
 * Holds fixed identifiers and static builders that return sample lists for the news feed, hot
 * users, periodicals and city picker. Each builder creates a new list and new beans on every call,
 * so callers may change a returned list without affecting later calls. The news builder varies its
 * entries by index to produce single-image, three-image and one large promoted entry. It also
 * stamps publish times relative to DateTools.getTime.
 */
package com.rendanor.www.bsaAssociatorApp.tools;

import com.rendanor.www.bsaAssociatorApp.bean.CityEntity;
import com.rendanor.www.bsaAssociatorApp.bean.CommunityBean;
import com.rendanor.www.bsaAssociatorApp.bean.NewsEntity;
import com.rendanor.www.bsaAssociatorApp.bean.periodicalBean;

import java.util.ArrayList;
import java.util.List;

public class Constants {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    public static final int CHANNEL_CITY = 0x00000003;//城市ID

    /**
     * Mark values run from 0 to 4; getNewsList passes its loop index to setMark, so only its first
     * five entries carry one of these values.
     */
    public static final int mark_recom = 0x00000000;//推荐
    public static final int mark_hot = 0x00000001;//最热
    public static final int mark_frist = 0x00000002;//最新
    public static final int mark_exclusive = 0x00000003;//独家呈现
    public static final int mark_favor = 0x00000004;//喜爱收藏

    /**
     * 获取本地新闻样本
     */
    public static ArrayList<NewsEntity> getNewsList() {
        ArrayList<NewsEntity> list = new ArrayList<>();
        // Builds ten entries with ids and news ids 0 to 9; comment counts run from 10 to 19.
        for (int i = 0; i < 10; i++) {
            NewsEntity bean = new NewsEntity();
            bean.setId(i);
            bean.setNewsId(i);
            bean.setCollectStatus(false);
            bean.setCommentNum(10 + i);
            bean.setInterestedStatus(true);
            bean.setLikeStatus(true);
            bean.setReadStatus(false);
            bean.setNewsCategory("推荐");
            bean.setNewsCategoryId(1);
            bean.setSource_url("http://quyi.baike.com/article-1371288.html");
            bean.setTitle("平庸 - 曲艺百科");

            List<String> pics = new ArrayList<>();
            // Odd indexes get three copies of one image and a different source URL, while even
            // indexes keep one image and get a second title, giving an alternating multi-image and
            // single-image feed.
            if (i % 2 == 1) {
                //多图
                bean.setPicOne("http://a0.att.hudong.com/75/75/19300001024098139406751460811.png");
                bean.setPicTwo("http://a0.att.hudong.com/75/75/19300001024098139406751460811.png");
                bean.setPicThr("http://a0.att.hudong.com/75/75/19300001024098139406751460811.png");
                bean.setSource_url("http://tech.sina.com.cn/zl/post/detail/i/2013-11-06/pid_8436571.htm?from=groupmessage&isappinstalled=0");
                pics.add("http://a0.att.hudong.com/75/75/19300001024098139406751460811.png");
                pics.add("http://a0.att.hudong.com/75/75/19300001024098139406751460811.png");
                pics.add("http://a0.att.hudong.com/75/75/19300001024098139406751460811.png");
            } else {
                //单图
                bean.setTitle("河南郑州茗春 曲艺 社旅游风景");
                bean.setPicOne("http://static.xialv.com/scenery/2015/05/05/07/14307928975799yusgf_640X1000.jpg");
                pics.add("http://static.xialv.com/scenery/2015/05/05/07/14307928975799yusgf_640X1000.jpg");
            }
            bean.setPicList(pics);

            bean.setPublishTime((long) i);
            bean.setReadStatus(false);
            bean.setMark(i);

            // Index 4 becomes the promoted large-image entry: its title, source URL and picture
            // override what the even branch set, and its picture list is emptied and refilled with
            // the one new image.
            if (i == 4) {
                bean.setTitle("部落战争强势回归");
                bean.setLocal("推广");
                bean.setIsLarge(true);
                bean.setSource_url("http://games.sina.com.cn/zl/duanpian/2014-05-21/141297.shtml");
                bean.setPicOne("http://imgt2.bdstatic.com/it/u=3269155243,2604389213&fm=21&gp=0.jpg");
                pics.clear();
                pics.add("http://imgt2.bdstatic.com/it/u=3269155243,2604389213&fm=21&gp=0.jpg");
            } else {
                bean.setIsLarge(false);
            }
            // Publish times fall into three bands by index: 0 to 2 use DateTools.getTime as it is,
            // 3 to 5 subtract 86400, and 6 to 9 subtract 172800. For example, index 4 gets getTime
            // minus 86400 after Long.valueOf converts the returned value.
            if (i <= 2) {
                bean.setPublishTime(Long.valueOf(DateTools.getTime()));
            } else if (i > 2 && i <= 5) {
                bean.setPublishTime(Long.valueOf(DateTools.getTime()) - (24 * 60 * 60));
            } else {
                bean.setPublishTime(Long.valueOf(DateTools.getTime()) - (48 * 60 * 60));
            }
            list.add(bean);
        }

        return list;
    }

    /**
     * 本地热点用户样本
     */
    public static ArrayList<CommunityBean> getHotUserList() {
        ArrayList<CommunityBean> list = new ArrayList<>();
        // Builds ten identical entries, each with the same title and a relative cover path rather
        // than a full URL.
        for (int i = 0; i < 10; i++) {
            CommunityBean bean = new CommunityBean();
            bean.setTitle("旺仔");
            bean.setCover("/upload/19300001024098139406725682461_950.png");
            list.add(bean);
        }
        return list;
    }

    public static ArrayList<periodicalBean> getperiodicalList() {
        ArrayList<periodicalBean> list = new ArrayList<>();

        // Builds ten entries that differ only in id and news id, 0 to 9.
        for (int i = 0; i < 10; i++) {
            periodicalBean bean = new periodicalBean();
            bean.setId(i);
            bean.setNewsId(i);
            bean.setTitle("曲艺文化传承");
            bean.setNewsAbstract("正如我们已经看到并切身感受的那样，评奖机制的改革及评价体系的调整，是“艺术观”的矫正过程，对于文艺创...");
            list.add(bean);
        }

        return list;
    }

    public static ArrayList<CityEntity> getCityList() {
        // Lists thirteen cities with ids 1 to 13 and an index letter, added in letter order so
        // that cities sharing a letter (C, H, J and S) sit next to each other.
        ArrayList<CityEntity> list = new ArrayList<>();
        CityEntity city_a = new CityEntity(0x00000001, "安吉", 'A');
        CityEntity city_b = new CityEntity(0x00000002, "北京", 'B');
        CityEntity city_c = new CityEntity(0x00000003, "长春", 'C');
        CityEntity city_c1 = new CityEntity(0x00000004, "长沙", 'C');
        CityEntity city_d = new CityEntity(0x00000005, "大连", 'D');
        CityEntity city_h = new CityEntity(0x00000006, "哈尔滨", 'H');
        CityEntity city_h1 = new CityEntity(0x00000007, "杭州", 'H');
        CityEntity city_j = new CityEntity(0x00000008, "金沙江", 'J');
        CityEntity city_j1 = new CityEntity(0x00000009, "江门", 'J');
        CityEntity city_s = new CityEntity(0x0000000A, "山东", 'S');
        CityEntity city_s1 = new CityEntity(0x0000000B, "三亚", 'S');
        CityEntity city_y = new CityEntity(0x0000000C, "义乌", 'Y');
        CityEntity city_z = new CityEntity(0x0000000D, "舟山", 'Z');
        list.add(city_a);
        list.add(city_b);
        list.add(city_c);
        list.add(city_c1);
        list.add(city_d);
        list.add(city_h);
        list.add(city_h1);
        list.add(city_j);
        list.add(city_j1);
        list.add(city_s);
        list.add(city_s1);
        list.add(city_y);
        list.add(city_z);
        return list;
    }

}
