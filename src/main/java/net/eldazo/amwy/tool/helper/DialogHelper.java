/*
 * Builds and shows a date picker preset to a date string parsed with a given pattern, falling back
 * to today.
 */
package net.eldazo.amwy.tool.helper;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 常用对话框
 */
public class DialogHelper {

    /**
     * 显示日期选择框
     *
     * @param date    初始日期，""（或无法按pattern解析）时为今天
     * @param pattern date的格式，如"yyyy-MM-dd"
     * @return 已显示的对话框
     */
    public static DatePickerDialog showDatePickerDialog(Context context, DatePickerDialog.OnDateSetListener listener,
            String date, String pattern) {
        Calendar calendar = Calendar.getInstance();
        // A null or empty date or pattern, or text the pattern cannot parse, leaves the calendar
        // at the current date.
        if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(pattern)) {
            try {
                calendar.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so it is passed unchanged.
        DatePickerDialog dialog = new DatePickerDialog(context, listener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
        return dialog;
    }
}
