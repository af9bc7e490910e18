/*
 * Weather report holder with Lombok accessors and builder; it can only be created through the
 * builder or the all-arguments constructor.
 */
package com.briroria.lcdclock.entity;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.ToString;

@Data
@ToString
@Builder
@AllArgsConstructor
public class Weather {

    public String title;

    public String pubDate;

    public String text;

    /**
     * 天气图识别码.
     */
    public String code;

    /**
     * 温度
     */
    public String temperature;

}
