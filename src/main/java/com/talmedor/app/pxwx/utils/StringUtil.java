/*
 * Static helpers for forms and display. They validate mobile numbers and passwords against fixed
 * patterns, add or subtract decimal money strings in fen and format the fen total as a two-decimal
 * string, map a file extension to a drawable id, and attach an input filter that rejects text
 * matching a character-range pattern. The methods share no state; getMoney hands its combined fen
 * total to moneyToString.
 */
package com.talmedor.app.pxwx.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import com.talmedor.app.pxwx.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    /**
     * 手机号码
     */
    public static boolean isMobileNO(String mobile) {
        if (mobile == null){
            return false;
        }
        // Accepts exactly 11 digits: a leading 1, a second digit from 3 to 9, then nine more
        // digits. So "13812345678" passes, while "12812345678", a 10-digit string, or one with
        // spaces or a country prefix fails.
        Pattern p = Pattern.compile("^((13[0-9])|(14[0-9])|(15[0-9])|(16[0-9])|(17[0-9])|(18[0-9]|(19[0-9])))\\d{8}$");
        Matcher m = p.matcher(mobile);
        return m.matches();
    }
    /**
     * 判断密码是否为长度6~12的数字字母字符串
     */
    public static boolean isPassword(String password) {
        if (password == null){
            return false;
        }
        // Only 6 to 12 ASCII letters or digits match, so "abc123" passes while "abc12" and
        // "abc_123" fail.
        Pattern p = Pattern.compile("^[0-9A-Za-z]{6,12}$");
        Matcher m = p.matcher(password);
        return m.matches();
    }

    /**
     * 根据请求标记返回计算结果的字符串
     */
    public static String getMoney(String method, String money1, String money2) {
        // Each amount is split on "." into an integer part and a fen part (its first two digits, so
        // "1.5" is 1 and 50) and recombined in fen at the end, so fen results above 100 or below 0
        // carry over: "1.60" + "2.50" gives 3 and 110, i.e. 410, "4.10". Non-numeric text throws
        // NumberFormatException.
        int m1 = 0, m2 = 0, m1Fen = 0, m2Fen = 0, moneyInt = 0, moneyFen = 0;
        if (money1.indexOf(".") != -1) {
            m1 = Integer.parseInt(money1.split("\\.")[0]);
            // Digits after the second are dropped, so "1.567" gives 56 fen. An amount ending in
            // ".", such as "5.", splits into one piece because split drops trailing empty strings,
            // so index 1 throws ArrayIndexOutOfBoundsException.
            m1Fen = Integer.parseInt((money1.split("\\.")[1] + "0").substring(0, 2));
        } else {
            m1 = Integer.parseInt(money1);
        }
        if (money2.indexOf(".") != -1) {
            m2 = Integer.parseInt(money2.split("\\.")[0]);
            m2Fen = Integer.parseInt((money2.split("\\.")[1] + "0").substring(0, 2));
        } else {
            m2 = Integer.parseInt(money2);
        }
        // A method other than "+" or "-" leaves both parts at 0, so the result is "0.00".
        if (method.equals("+")) {
            moneyInt = m1 + m2;
            moneyFen = m1Fen + m2Fen;
        } else if (method.equals("-")) {
            moneyInt = m1 - m2;
            moneyFen = m1Fen - m2Fen;
        }
        return moneyToString(moneyInt * 100 + moneyFen);
    }

    public static String moneyToString(Integer money) {
        StringBuffer sb = new StringBuffer(50);
        if (money != null) {
            // Integer division splits the fen total: 1234 gives 12 and 34, "12.34"; 5 gives "0.05"
            // because fen below 10 gets a leading zero.
            Integer yuan = money / 100;
            // abs keeps the sign on the integer part only, e.g. -150 gives "-1.50"; under one yuan
            // the sign is written before the 0, e.g. -50 gives "-0.50".
            Integer fen = Math.abs(money % 100);
            sb.append((money < 0 && yuan == 0 ? "-" : "") + yuan + "." + (fen < 10 ? "0" + fen : fen));
        } else {
            sb.append("0.00");
        }
        return sb.toString();
    }

    public static int getIconByFileName(String sub) {
        int iconId = R.drawable.ic_unknow;
        // The extension is compared exactly, case-sensitive and without a dot, so "PDF" or ".pdf"
        // fall through to ic_unknow, as do null, empty and unlisted values.
        if (!TextUtils.isEmpty(sub)) {
            // 有有效的文件扩展名,则根据文件扩展名显示相应的文件类型图标
            // word
            if (sub.equals("doc") || sub.equals("docx")) {
                iconId = R.drawable.ic_word;
            }
            // excel
            else if (sub.equals("xls") || sub.equals("xlsx")) {
                iconId = R.drawable.ic_excel;
            }
            // ppt
            else if (sub.equals("ppt") || sub.equals("pptx")) {
                iconId = R.drawable.ic_ppt;
            }
            // text
            else if (sub.equals("txt")) {
                iconId = R.drawable.ic_txt;
            }
            // pdf
            else if (sub.equals("pdf")) {
                iconId = R.drawable.ic_pdf;
            }
            // zip
            else if (sub.equals("zip") || sub.equals("rar")) {
                iconId = R.drawable.ic_zip;
            }
            // images
            else if (sub.equals("png") || sub.equals("jpg") || sub.equals("jpeg")
                    || sub.equals("bmp")) {
                iconId = R.drawable.ic_image;
            }
            // video
            else if (sub.equals("mp4") || sub.equals("3gp") || sub.equals("flv")
                    || sub.equals("avi") || sub.equals("wmv") || sub.equals("dat")
                    || sub.equals("rm") || sub.equals("rmvb") || sub.equals("ram")
                    || sub.equals("mpg") || sub.equals("divx") || sub.equals("dv")
                    || sub.equals("mkv") || sub.equals("ovb") || sub.equals("qt")
                    || sub.equals("ckp") || sub.equals("flc") || sub.equals("fli")
                    || sub.equals("asf") || sub.equals("mov")) {
                iconId = R.drawable.ic_video;
            }
            // music
            else if (sub.equals("mp3") || sub.equals("wma")) {
                iconId = R.drawable.ic_music;
            }
        } else {
            iconId = R.drawable.ic_unknow;
        }
        return iconId;
    }

    //设置表情字符串过滤器
    public static void setEmojiFilter(EditText et) {
        InputFilter emojiFilter = new InputFilter() {
            Pattern pattern = Pattern.compile(
                    "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The whole source, not just start to end, is searched; one matching character
                // drops the entire insertion by returning "", while null lets the EditText keep
                // the text unchanged.
                Matcher matcher = pattern.matcher(source);
                if (matcher.find()) {
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces the field's existing filter array, so any filter set earlier, such
        // as a length limit, no longer applies.
        et.setFilters(new InputFilter[]{emojiFilter});
    }
}
