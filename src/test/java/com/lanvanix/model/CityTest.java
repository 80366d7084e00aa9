/*
 * Checks that City equality compares ids and ignores names, including through List.indexOf.
 */
package com.lanvanix.model;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** City equality goes by id alone. */
public class CityTest {

    private static City city(int id, String name) {
        City c = new City();
        c.id = id;
        c.name = name;
        return c;
    }

    @Test
    public void equalByIdAlone() {
        assertEquals(city(330100, "杭州市"), city(330100, "杭州"));
        assertNotEquals(city(330100, "杭州市"), city(330200, "杭州市"));
        // indexOf goes by equals, so a city with a null name still matches the one at index 1.
        assertEquals(1, Arrays.asList(city(330200, "宁波市"), city(330100, "杭州市")).indexOf(city(330100, null)));
    }
}
