package com.ww.adas.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IEventTest {

    /** The map pages post the device as text; the detail screen reads numbers from it. */
    @Test
    public void numbersPostedAsTextReadAsNumbers() {
        Map<String, String> map = new HashMap<>();
        map.put("status", "1");
        map.put("iconType", "3");
        map.put("heartTime", "1690000000000");
        map.put("imei", "861234567890123");
        IEvent event = new IEvent(1, map);
        assertEquals(1, event.getType());
        assertEquals(1, event.getInt("status"));
        assertEquals(3, event.getInt("iconType"));
        assertEquals(1690000000000L, event.getLong("heartTime"));
        assertEquals("861234567890123", event.getString("imei"));
    }

    /** The list page posts typed values, and the channel list as a List. */
    @Test
    public void typedValuesAndListsReadBack() {
        List<String> children = Arrays.asList("channel 1", "channel 2");
        Map<String, Object> map = new HashMap<>();
        map.put("devType", 2);
        map.put("gpsTime", 1690000000000L);
        map.put("children", children);
        map.put("formNotification", true);
        IEvent event = new IEvent(1, map);
        assertEquals(2, event.getInt("devType"));
        assertEquals(1690000000000L, event.getLong("gpsTime"));
        assertSame(children, event.getList("children", String.class));
        assertTrue(event.getBoolean("formNotification"));
        assertEquals("2", event.getString("devType"));
    }

    /** Readers of keys a poster left out get 0, false and null (e.g. devAlarmType, children). */
    @Test
    public void missingKeysReadAsEmpty() {
        IEvent event = new IEvent(8, null);
        assertEquals(0, event.getInt("devAlarmType"));
        assertEquals(0, event.getLong("devAlarmTime"));
        assertFalse(event.getBoolean("formNotification"));
        assertNull(event.getString("noticeText"));
        assertNull(event.getList("children", String.class));
        assertNull(event.getObject("point", Object.class));
    }

    static class FilePath {
        String fileName;
        String type;
    }

    /** The alarm lists post the media files as a JSON text; the detail screen reads a list. */
    @Test
    public void listGivenAsJsonTextIsParsed() {
        Map<String, String> map = new HashMap<>();
        map.put("filePath", "[{\"fileName\":\"//media.example/a.jpg\",\"type\":\"jpg\"},{\"fileName\":\"//media.example/b.mp4\",\"type\":\"mp4\"}]");
        List<FilePath> files = new IEvent(24, map).getList("filePath", FilePath.class);
        assertEquals(2, files.size());
        assertEquals("//media.example/a.jpg", files.get(0).fileName);
        assertEquals("mp4", files.get(1).type);
    }

    /** The tracking screens read the point as the map SDK's LatLng it was posted as. */
    @Test
    public void objectReadsBackAsItsClass() {
        Map<String, Object> map = new HashMap<>();
        StringBuilder point = new StringBuilder("point");
        map.put("point", point);
        IEvent event = new IEvent(21, map);
        assertSame(point, event.getObject("point", StringBuilder.class));
        assertNull(event.getObject("point", Integer.class));
    }
}
