/*
 * Parses VIP package offers into VipOrder objects and shifts yyyy-MM-dd dates by whole months or
 * years. getListVip reads the lists array of the given object without checking a response code.
 * id, icon, name, discount, content and the four period prices are required; courses_count and
 * vip_time are optional. The first entry is marked selected.
 */
package model;

import com.velrevex.tv.greendao.bean.BaseModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipOrder extends BaseModel {
    public String coursesCount;
    public double discount;
    public double half_year_price;
    public boolean isSelected;
    public double moth_price;
    public double quarter_price;
    public double year_price;
    public String content;
    public String orderTime;

    /**
     * Appends to listVip, which must be non-null. A JSON error returns null instead of the partly
     * filled list.
     */
    public static List<VipOrder> getListVip(JSONObject json, List<VipOrder> listVip) {
        try {
            JSONArray array = json.getJSONArray("lists");
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                VipOrder vipOrder = new VipOrder();
                vipOrder.id = jsonObject.getString("id");
                vipOrder.icon = jsonObject.getString("icon");
                vipOrder.name = jsonObject.getString("name");
                vipOrder.discount = jsonObject.getDouble("discount");
                if (!jsonObject.isNull("courses_count")) {
                    vipOrder.coursesCount = jsonObject.getString("courses_count");
                }
                vipOrder.content = jsonObject.getString("content");
                vipOrder.moth_price = jsonObject.getDouble("moth_price");
                vipOrder.quarter_price = jsonObject.getDouble("quarter_price");
                vipOrder.half_year_price = jsonObject.getDouble("half_year_price");
                vipOrder.year_price = jsonObject.getDouble("year_price");
                if (!jsonObject.isNull("vip_time")) {
                    vipOrder.orderTime = jsonObject.getString("vip_time");
                }
                // Only the entry at index 0 starts selected.
                if (i == 0) {
                    vipOrder.isSelected = true;
                } else {
                    vipOrder.isSelected = false;
                }
                listVip.add(vipOrder);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            listVip = null;
        }
        return listVip;
    }

    // type = 1为年，0为月
    public static String getTime(String startTime, int type, int amount) {
        // endTime starts as the input, so an unknown type or an unparseable date returns startTime
        // unchanged. Type 2 subtracts months and type 3 subtracts years. For example, amount 3
        // with type 0 moves the date three months later, and with type 2 three months earlier.
        String endTime = startTime;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date1;
        try {
            if (type == 0) {
                date1 = format.parse(startTime);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date1);
                // Calendar.add keeps the day within the target month, so day 31 plus one month
                // lands on the last day of a shorter month.
                calendar.add(Calendar.MONTH, amount);
                date1 = calendar.getTime();
                System.out.println(date1);
                endTime = format.format(date1);
            } else if (type == 1) {
                date1 = format.parse(startTime);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date1);
                calendar.add(Calendar.YEAR, amount);
                date1 = calendar.getTime();
                System.out.println(date1);
                endTime = format.format(date1);
            } else if (type == 2) {
                date1 = format.parse(startTime);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date1);
                calendar.add(Calendar.MONTH, -amount);
                date1 = calendar.getTime();
                System.out.println(date1);
                endTime = format.format(date1);
            } else if (type == 3) {
                date1 = format.parse(startTime);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date1);
                calendar.add(Calendar.YEAR, -amount);
                date1 = calendar.getTime();
                System.out.println(date1);
                endTime = format.format(date1);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return endTime;
    }
}
