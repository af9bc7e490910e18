/*
 * Serializable alarm record with Lombok-generated accessors, builder and constructors. Besides
 * formatting its time for display, it computes the next ring time: a one-shot alarm rings today or
 * tomorrow, while a repeating one decodes its weekday bitmask and picks the earliest future day
 * this week or next.
 */
package com.briroria.lcdclock.entity;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@ToString
public class Alarm implements Serializable {

    public static final String TAG = "Alarm";

    /**
     * Explicit so that deserialising stored alarms does not depend on a compiler-computed value.
     */
    public static final long serialVersionUID = -6469655877616129528L;

    public int id;

    /**
     * 小时
     */
    public int hour;

    /**
     * 分钟
     */
    public int minute;

    /**
     * 重复
     */
    public int repeat;

    /**
     * 标签
     */
    public String tag;

    /**
     * 铃声
     */
    public String ringTong;

    /**
     * 是否稍后提醒
     */
    public boolean isRemindMeLater;

    /**
     * 是否被启用
     */
    public boolean isEnable;

    /**
     * Zero-pads both fields, e.g. hour 7, minute 5 and tag "Work" give "07:05 Work"; a null tag
     * prints as "null".
     */
    public String getDisplayTimeTag() {
        return String.format(Locale.ENGLISH, "%02d:%02d %s", hour, minute, tag);
    }

    public String getDisplayTime() {
        return String.format(Locale.ENGLISH, "%02d:%02d", hour, minute);
    }

    /**
     * 算出闹钟最近的一次响铃的时间
     * @return UTC millis
     */
    public long getWeekUpTime() {
        Calendar alarm = Calendar.getInstance();
        // Captured before hour and minute are overwritten, so every later comparison is against
        // the real current time.
        long currentTime = alarm.getTimeInMillis();
        alarm.set(Calendar.HOUR_OF_DAY, hour);
        alarm.set(Calendar.MINUTE, minute);
        alarm.set(Calendar.SECOND, 0);

        if (repeat == 0) { // 说明闹钟只运行一次
            long millis = alarm.getTimeInMillis();
            // Example: at 08:30 an alarm for 07:00 has already passed and moves to 07:00 tomorrow,
            // while one for 09:00 rings today.
            if (millis > currentTime) { // 当天还能运行
                return millis;
            } else { // 得算出第二天是否有响铃
                alarm.add(Calendar.DAY_OF_MONTH, 1);
                return alarm.getTimeInMillis();
            }
        } else { // 说明闹钟一周中有一天或多天触发
            List<Integer> days = new ArrayList<>();
            // Bit 0 is Monday through bit 6 Sunday, so repeat 0x41 selects Monday and Sunday;
            // higher bits add no days.
            if ((repeat & 0x01) > 0) {
                days.add(Calendar.MONDAY);
            }
            if ((repeat & 0x02) > 0) {
                days.add(Calendar.TUESDAY);
            }
            if ((repeat & 0x04) > 0) {
                days.add(Calendar.WEDNESDAY);
            }
            if ((repeat & 0x08) > 0) {
                days.add(Calendar.THURSDAY);
            }
            if ((repeat & 0x10) > 0) {
                days.add(Calendar.FRIDAY);
            }
            if ((repeat & 0x20) > 0) {
                days.add(Calendar.SATURDAY);
            }
            if ((repeat & 0x40) > 0) {
                days.add(Calendar.SUNDAY);
            }

            // 计算出一周中比当前时间大的最近的那一次
            Optional<Long> result = Stream.of(days)
                    .map(dayOfWeek -> {
                        // The lambda mutates the one shared Calendar, so each weekday is set and
                        // read in turn within the week the calendar currently sits in; sorting
                        // afterwards puts the candidates in time order before the first future one
                        // is taken.
                        alarm.set(Calendar.DAY_OF_WEEK, dayOfWeek);
                        return alarm.getTimeInMillis();
                    })
                    .sorted()
                    .filter(time -> time > currentTime)
                    .findFirst();

            if (result.isPresent()) { // 搜索到时则直接返回
                return result.get();
            }
            // 走到这里说明该周的响铃都过了，应该取下一周的最近的一次
            alarm.add(Calendar.WEEK_OF_YEAR, 1);
            result = Stream.of(days)
                    .map(dayOfWeek -> {
                        alarm.set(Calendar.DAY_OF_WEEK, dayOfWeek);
                        return alarm.getTimeInMillis();
                    })
                    .sorted()
                    .filter(time -> time > currentTime)
                    .findFirst();
            if (result.isPresent()) { // 搜索到时则直接返回
                return result.get();
            }
        }
        // Reached only when repeat is nonzero yet none of its low seven bits is set, leaving no
        // day to schedule.
        return 0;
    }

}
