package a.a.c.b;

import static org.junit.Assert.assertEquals;

import com.briroria.lcdclock.entity.Weather;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.WeatherServer;

/**
 * The weather the clock gets for its coordinates: the nearest place's.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherLookupTest {

    @BeforeClass
    public static void startServer() {
        WeatherServer.start();
    }

    @Test
    public void weatherOfTheNearestPlace() {
        // Paris: London is nearer than Berlin
        Weather paris = m.a(48.85, 2.35).get();
        assertEquals("Showers", paris.getText());
        assertEquals("11", paris.getCode());
        assertEquals("12", paris.getTemperature());
        // across the date line from Sydney
        assertEquals("31", m.a(-33.0, -179.0).get().getCode());
    }
}
