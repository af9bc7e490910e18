/*
 * Holds a clock skin's look and a layout drawn for a reference phone, and derives from it a layout
 * fitted to the current device's screen. calcDeviceLayout first scales the clock area by the ratio
 * of device to design phone size. It then passes each design Position to calcPosition, which
 * rescales it against that clock area, so the clock area must be set before any position. The
 * result is kept in deviceLayout, and later calls return at once.
 */
package com.briroria.lcdclock.entity;

import com.annimon.stream.Optional;

import com.blankj.utilcode.util.ScreenUtils;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Builder
@AllArgsConstructor
@Data
@ToString
public class Skin {

    public static final int TYPE_DIGITAL = 0;
    public static final int TYPE_ANALOG = 1;
    public static final int TYPE_PAGE_TURNING = 2;
    public static final String TAG = "Skin";

    public String name;
    public int type;
    public String previewImage;
    public String backgroundColor;
    public String backgroundImage;
    public String iconColor;
    public String fontColor;
    public String fontSize;
    public String fontFamily;
    public boolean isShowSecond;
    public boolean isDigitalShowColon;
    public String analogClockBackground;
    public String analogClockHourImage;
    public String analogClockMinuteImage;
    public String analogClockSecondImage;
    public String analogClockCenterImage;
    public Layout designLayout;
    public Layout deviceLayout;
    public String pageTurnClockBackgroundImage;
    public String pageTurnClockBackgroundHalfImage;
    public String pageTurnClockAnchoImage;
    public String pageTurnDividerHeight;
    public String pageTurnDividerColor;

    /**
     * Maps a design position onto the device clock area: top and height scale by the clock-height
     * ratio, left and width by the clock-width ratio. For example, with a design clock width of
     * 1000, a device clock width of 500 and left 200, the new left is 100. fontSize is not copied,
     * so it stays 0. A zero design clock dimension gives Infinity or NaN under float division.
     */
    private Position calcPosition(Position designPosition) {
        Position position = new Position();
        position.setTop(designPosition.getTop() / designLayout.clockScreen.getHeight() * deviceLayout.clockScreen.getHeight());
        position.setLeft(designPosition.getLeft() / designLayout.clockScreen.getWidth() * deviceLayout.clockScreen.getWidth());
        position.setHeight(designPosition.getHeight() / designLayout.clockScreen.getHeight() * deviceLayout.clockScreen.getHeight());
        position.setWidth(designPosition.getWidth() / designLayout.clockScreen.getWidth() * deviceLayout.clockScreen.getWidth());
        return position;
    }

    /**
     * Runs only once, because a filled deviceLayout is returned unchanged; deviceLayout must be
     * null on entry for any scaling to happen.
     */
    public void calcDeviceLayout() {
        if (deviceLayout != null) return;
        int deviceWidth = ScreenUtils.getScreenWidth();
        int deviceHeight = ScreenUtils.getScreenHeight();
        deviceLayout = new Layout();
        deviceLayout.phoneScreen = new Screen();
        deviceLayout.phoneScreen.width = deviceWidth;
        deviceLayout.phoneScreen.height = deviceHeight;
        deviceLayout.clockScreen = new Screen();
        // Keeps the design proportion of clock to phone: a 540-wide clock on a 1080-wide design
        // phone becomes 360 on a 720-wide device.
        deviceLayout.clockScreen.width = designLayout.clockScreen.width / designLayout.phoneScreen.width * deviceWidth;
        deviceLayout.clockScreen.height = designLayout.clockScreen.height / designLayout.phoneScreen.height * deviceHeight;
        // These five positions are scaled without a null check, so designLayout must provide them
        // or calcPosition fails on dereference.
        deviceLayout.weather = calcPosition(designLayout.weather);
        deviceLayout.temperature = calcPosition(designLayout.temperature);
        deviceLayout.weekday = calcPosition(designLayout.weekday);
        deviceLayout.date = calcPosition(designLayout.date);
        deviceLayout.amPm = calcPosition(designLayout.amPm);
        // Hour, minute, second and analog parts may be absent from a skin, so each is scaled only
        // when present and otherwise stays null.
        Optional.ofNullable(designLayout.hour)
                .ifPresent(position -> deviceLayout.hour = calcPosition(position));
        Optional.ofNullable(designLayout.minute)
                .ifPresent(position -> deviceLayout.minute = calcPosition(position));
        Optional.ofNullable(designLayout.second)
                .ifPresent(position -> deviceLayout.second = calcPosition(position));
        Optional.ofNullable(designLayout.analogDial)
                .ifPresent(position -> deviceLayout.analogDial = calcPosition(position));
        Optional.ofNullable(designLayout.analogCenter)
                .ifPresent(position -> deviceLayout.analogCenter = calcPosition(position));
        // Hand offsets all use the clock-width ratio, even for the vertical sense; extra positions
        // are never carried into deviceLayout.
        if (designLayout.analogHandOffset != null) {
            deviceLayout.analogHandOffset = new AnalogHandOffset();
            deviceLayout.analogHandOffset.hour = designLayout.analogHandOffset.hour / designLayout.clockScreen.width * deviceLayout.clockScreen.width;
            deviceLayout.analogHandOffset.minute = designLayout.analogHandOffset.minute / designLayout.clockScreen.width * deviceLayout.clockScreen.width;
            deviceLayout.analogHandOffset.second = designLayout.analogHandOffset.second / designLayout.clockScreen.width * deviceLayout.clockScreen.width;
        }
    }

    @Data
    @EqualsAndHashCode
    @ToString
    public static class Layout {
        public Screen phoneScreen;
        public Screen clockScreen;
        public Position weather;
        public Position temperature;
        public Position weekday;
        /**
         * Gson reads and writes this field under the JSON key ampm.
         */
        @SerializedName("ampm") public Position amPm;
        public Position date;
        public Position hour;
        public Position minute;
        public Position second;
        public Position analogDial;
        public Position analogCenter;
        public List<ExtraPosition> extra;
        public AnalogHandOffset analogHandOffset;
    }

    @Data
    @ToString
    public class Screen {
        public float width;
        public float height;
    }

    @Data
    @EqualsAndHashCode
    @ToString
    public class Position {
        public float top;
        public float left;
        public float width;
        public float height;
        public int fontSize;
    }

    @Data
    @EqualsAndHashCode(callSuper = true)
    @ToString
    public class ExtraPosition extends Position {
        public String shape;
        public String src;
    }

    @Data
    @ToString
    public class AnalogHandOffset {
        public float hour;
        public float minute;
        public float second;
    }
}
