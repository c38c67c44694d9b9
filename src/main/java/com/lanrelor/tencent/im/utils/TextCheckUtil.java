/*
 * Scans chat text for four keywords read from string resources. On a match it builds a model with
 * the keyword, a tip text and a URL formed from a prefix plus index 0–3. It also keeps one static
 * flag per keyword so that each keyword is intercepted only once until the flags are cleared. The
 * keyword constants are read from IMContextControl.getContext() when the class initialises, so
 * that context must exist before first use. setMissionUrl must run before checkTextString, or the
 * URL starts with "null".
 */
package com.lanrelor.tencent.im.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lanrelor.tencent.im.IMContextControl;
import com.lanrelor.tencent.im.R;

/**
 * 根据特殊关键字拦截返回url，事件内容，事件标题
 */
public class TextCheckUtil {

    /**健康任务拦截关键字**/
    public static final String MISSIONARY_1= IMContextControl.getContext().getString(R.string.missary_item_1);
    public static final String MISSIONARY_2= IMContextControl.getContext().getString(R.string.missary_item_2);
    public static final String MISSIONARY_3= IMContextControl.getContext().getString(R.string.missary_item_3);
    public static final String MISSIONARY_4= IMContextControl.getContext().getString(R.string.missary_item_4);

    /**健康任务任务发送标记**/
    public static boolean CHECK_FLAG_1 =false;
    /**
     * These flags are process-wide statics: setFlag sets them, clearChackFlag resets them, and
     * nothing else here changes them.
     */
    public static boolean CHECK_FLAG_2 =false;
    public static boolean CHECK_FLAG_3 =false;
    public static boolean CHECK_FLAG_4 =false;

    /**
     * Prefix for the task URLs. It stays null until setMissionUrl is called, and "null" + "0"
     * would then give "null0".
     */
    private static String MISSION_URL;

    /**
     * For a match, key and title both hold the matched keyword.
     */
    public static class TextKeyModel{
        public String key;
        public String title;
        public String content;
        public String url;
    }

    /**
     * 判断字符串中是否包含指定字符串，如果包含则返回相应的详细对象
     * @param text
     * @return
     */
    public static TextKeyModel checkTextString(String text){
        // Checks keywords 1 to 4 in order and the first match wins. Only the first test
        // upper-cases the text, so keyword 1 is compared against an upper-cased copy while 2–4 are
        // compared as written. A null text throws NullPointerException from trim.
        TextKeyModel keyModel = new TextKeyModel();
        Context context = IMContextControl.getContext();
        if(text.trim().toUpperCase().contains(MISSIONARY_1)){
            keyModel.title=MISSIONARY_1;
            keyModel.content=context.getString(R.string.missary_tip_1);
            // The URL index follows keyword order, e.g. prefix "P" gives "P0" for keyword 1 and
            // "P3" for keyword 4.
            keyModel.url=MISSION_URL+"0";
            keyModel.key=MISSIONARY_1;
        }else if(text.trim().contains(MISSIONARY_2)){
            keyModel.title=MISSIONARY_2;
            keyModel.content=context.getString(R.string.missary_tip_2);
            keyModel.url=MISSION_URL+"1";
            keyModel.key=MISSIONARY_2;
        }else if(text.trim().contains(MISSIONARY_3)){
            keyModel.title=MISSIONARY_3;
            keyModel.content=context.getString(R.string.missary_tip_3);
            keyModel.url=MISSION_URL+"2";
            keyModel.key=MISSIONARY_3;
        }else if(text.trim().contains(MISSIONARY_4)){
            keyModel.title=MISSIONARY_4;
            keyModel.content=context.getString(R.string.missary_tip_4);
            keyModel.url=MISSION_URL+"3";
            keyModel.key=MISSIONARY_4;
        }else{
            // No keyword matched, so the caller receives null.
            keyModel =null;
        }
        return keyModel;
    }
    /**判断字符串中是否包含是否关闭**/
    public static boolean checkCloseString(String text){
        // Null text returns false. Otherwise the result is true when the text contains either of
        // the two close phrases from the resources.
        boolean result = false;
        if (text!=null){
            Context context = IMContextControl.getContext();
            String closeStr = context.getString(R.string.chat_talk_colse_tip_1);
            String closeStr_1 = context.getString(R.string.chat_talk_colse_tip_3);
            if (text.contains(closeStr)||text.contains(closeStr_1)){
                result =true;
            }
        }
        return result;
    }
    /**
     * 设置加载健康任务的web地址前缀
     * @param url
     */
    public static void setMissionUrl(@NonNull String url){
        TextCheckUtil.MISSION_URL =url;
    }

    /**
     * 根据拦截对象排除重复拦截
     * 只会拦截一次
     * @param model
     * @return
     */
    public static boolean setFlag(TextKeyModel model){

        // Returns true and sets the flag the first time a key containing a keyword arrives; later
        // calls for that keyword return false. If keyword 1's flag is already set, the tests go on
        // to keywords 2–4, which only match if the key also contains one of them. A null model
        // throws.
        boolean result=true;
        String key =model.key;
        if (key.contains(TextCheckUtil.MISSIONARY_1)&&!CHECK_FLAG_1){
            CHECK_FLAG_1 =true;
        }else if (key.contains(TextCheckUtil.MISSIONARY_2)&&!CHECK_FLAG_2){
            CHECK_FLAG_2 =true;
        }else if (key.contains(TextCheckUtil.MISSIONARY_3)&&!CHECK_FLAG_3){
            CHECK_FLAG_3 =true;
        }else if (key.contains(TextCheckUtil.MISSIONARY_4)&&!CHECK_FLAG_4){
            CHECK_FLAG_4 =true;
        }else {
            result =false;
        }
        return result;
    }

    /**
     * 健康任务拦截标示重置
     */
    public static void clearChackFlag(){
        // Resets all four flags, so every keyword can be intercepted once more.
        CHECK_FLAG_1=false;
        CHECK_FLAG_2=false;
        CHECK_FLAG_3=false;
        CHECK_FLAG_4=false;
    }

}
