/*
 * Holds one video record, filled either from a server JSON reply or from a row of the VIDEO table
 * through VideoDao. It also offers static helpers that query, insert, update and delete those rows
 * by _id. getListCourse turns each element of the reply's lists array into a Video and appends it
 * to the caller's list. insert goes through update, which rewrites the stored row when one with
 * the same _id exists and inserts a new one otherwise.
 */
package com.velrevex.tv.greendao.bean;

import com.velrevex.tv.greendao.gen.VideoDao;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * id and name, set in getListCourse, are not declared here and have no column in VIDEO, so
 * VideoDao never writes them; only the fields listed in VideoDao.Properties are stored.
 */
public class Video extends BaseModel {
  /**
   * Row key; stays null until the row is inserted, when VideoDao writes the rowid SQLite assigned
   * back into it.
   */
  protected Long _id;
  public String fileurl;
  public int is_free, is_pay;
  public String imageUrl;
  public String fileurl500, fileurl1000, fileurl2000;
  /**
   * page takes the reply's top-level pages value and lists takes its count value, so every Video
   * parsed from one reply carries the same two numbers.
   */
  public int page,lists;

  /**
   * Full constructor, called by VideoDao.readEntity with its arguments in column order.
   */
  public Video(Long _id, String fileurl, int is_free, int is_pay,
          String imageUrl, String fileurl500, String fileurl1000,
          String fileurl2000, int page, int lists) {
      this._id = _id;
      this.fileurl = fileurl;
      this.is_free = is_free;
      this.is_pay = is_pay;
      this.imageUrl = imageUrl;
      this.fileurl500 = fileurl500;
      this.fileurl1000 = fileurl1000;
      this.fileurl2000 = fileurl2000;
      this.page = page;
      this.lists = lists;
  }

    public Video() {
    }

    /**
     * Appends parsed videos to tList and returns that same list. Only a reply whose code is 200 is
     * read; any other code leaves tList unchanged. A missing id, name or fileurl, or a non-numeric
     * code, throws JSONException, which is printed and swallowed, so items parsed before the
     * failure stay in tList.
     */
    public static List<Video> getListCourse(String json,List<Video> tList) {
        try {
            JSONObject jo = new JSONObject(json);
            if (jo.getInt("code") == 200) {
                JSONArray ja = jo.getJSONArray("lists");
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jodata = ja.getJSONObject(i);
                    Video item = new Video();
                    item.id = jodata.getString("id");
                    item.name = jodata.getString("name");
                    item.fileurl = jodata.getString("fileurl");

                    // Optional keys: when a key is absent or JSON null, the field keeps its
                    // default of 0 or null.
                    if (!jodata.isNull("is_free")) {
                        item.is_free = jodata.getInt("is_free");
                    }

                    if (!jodata.isNull("is_pay")) {
                        item.is_pay = jodata.getInt("is_pay");
                    }

                    if (!jodata.isNull("imageUrl")) {
                        item.imageUrl = jodata.getString("imageUrl");
                    }
                     // Read from the outer object, not the item: for
                     // {"code":200,"count":3,"pages":1,"lists":[a,b,c]} each of the three items
                     // gets lists=3 and page=1.
                     if (!jo.isNull("count")) {
                        item.lists = jo.getInt("count");
                    }
                    if (!jo.isNull("pages")) {
                        item.page = jo.getInt("pages");
                    }

                    tList.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tList;
    }

    public int getLists() {
        return lists;
    }

    public void setLists(int lists) {
        this.lists = lists;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getFileurl2000() {
        return fileurl2000;
    }

    public void setFileurl2000(String fileurl2000) {
        this.fileurl2000 = fileurl2000;
    }

    public String getFileurl1000() {
        return fileurl1000;
    }

    public void setFileurl1000(String fileurl1000) {
        this.fileurl1000 = fileurl1000;
    }

    public String getFileurl500() {
        return fileurl500;
    }

    public void setFileurl500(String fileurl500) {
        this.fileurl500 = fileurl500;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(int is_pay) {
        this.is_pay = is_pay;
    }

    public int getIs_free() {
        return is_free;
    }

    public void setIs_free(int is_free) {
        this.is_free = is_free;
    }

    public String getFileurl() {
        return fileurl;
    }

    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }

    public Long get_id() {
        return this._id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    /**
     * Returns the row with this _id, or null if there is none; _id is the primary key, so unique()
     * sees at most one match.
     */
    public static Video queryVideo(VideoDao videoDao,long _id){
        return videoDao.queryBuilder().where(VideoDao.Properties._id.eq(_id)).build().unique();
    }

    /**
     * Delegates to update, so inserting a video whose _id already exists changes that row instead
     * of adding a second one.
     */
    public static void insert(Video video, VideoDao videoDao) {
        update(videoDao, video);
    }
    /**
     * Looks the row up first and does nothing when no row has this _id.
     */
    public static void deleteByKey(VideoDao videoDao, long _id) {
        Video findVideo = videoDao.queryBuilder().where(VideoDao.Properties._id.eq(_id)).build().unique();
        if (findVideo != null) {
            videoDao.deleteByKey(findVideo.get_id());
        }
    }
    /**
     * For an existing row, only fileurl and the three icon fields are copied onto the loaded
     * entity before it is written back, so stored values such as is_pay and page stay as they
     * were. With no match, video itself is inserted, and a null _id lets SQLite assign one.
     */
    public static void update(VideoDao videoDao, Video video) {
        Video findVideo = videoDao.queryBuilder().where(VideoDao.Properties._id.eq(video._id)).build().unique();
        if (findVideo != null) {
            findVideo.setIcon(video.icon);
            findVideo.setIcon2(video.icon2);
            findVideo.setIcon3(video.icon3);
            findVideo.setFileurl(video.fileurl);
            // update
            videoDao.update(findVideo);
        } else {
            if (findVideo != null) {
                videoDao.delete(findVideo);
            }
            // insert
            videoDao.insert(video);
        }
    }

}
